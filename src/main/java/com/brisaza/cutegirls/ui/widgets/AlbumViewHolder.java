/*
 * Caches the photo, name and badge views of one album row, each looked up once by resource id when
 * the holder is created, so binding code can reuse them without searching the view tree again.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.prettygirl.R;

public final class AlbumViewHolder extends RecyclerView.ViewHolder {
    final ImageView photoView;
    final TextView nameView;
    final TextView badgeView;

    public AlbumViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.imgPhoto);
        this.photoView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvName);
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvBadge);
        this.badgeView = (TextView) findViewById3;
    }
}
