/*
 * Click handler for a photo tile that passes the holder's current position, its resource and the
 * holder itself to the adapter's click callback.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoAdapter adapter;

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        int itemCount = adapter.getItemCount();
        // A negative position (NO_POSITION, for example while a layout is pending) or one at or
        // past the list end is ignored.
        if (position < 0) {
            return;
        }
        if (itemCount > position) {
            adapter.itemClickedListener.invoke(position, adapter.resources.get(position), this.holder);
        }
    }

    PhotoClickListener(PhotoAdapter photoAdapter, PhotoViewHolder photoViewHolder) {
        this.adapter = photoAdapter;
        this.holder = photoViewHolder;
    }
}
