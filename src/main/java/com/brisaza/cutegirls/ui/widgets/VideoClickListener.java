/*
 * Click handler that passes its fixed bound position, and the resource at that index in the
 * adapter's list at click time, to the adapter's click callback.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final int position;

    @Override
    public final void onClick(View view) {
        VideoAdapter.getItemClickedListener(this.adapter).invoke(Integer.valueOf(this.position), VideoAdapter.getResources(this.adapter).get(this.position));
    }

    VideoClickListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }
}
