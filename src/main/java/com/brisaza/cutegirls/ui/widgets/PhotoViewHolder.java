/*
 * Caches the photo and play-icon views of one photo tile, each looked up once by id, so
 * PhotoAdapter can load images and toggle the icon on every bind.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.prettygirl.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    final ImageView photoView;
    final ImageView playView;

    public PhotoViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.imgPhoto);
        this.photoView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.imgPlay);
        this.playView = (ImageView) findViewById2;
    }
}
