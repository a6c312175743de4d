/*
 * Vertical staggered-grid layout manager with the given number of columns. Like the linear
 * variant, it catches and logs layout exceptions and turns off predictive item animations. It also
 * exposes a static default span and an empty companion holder.
 */
package com.brisaza.cutegirls.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public static final StaggeredGridCompanion Companion = new StaggeredGridCompanion((byte) 0);
    /**
     * No code in this class reassigns this private field, so getDefaultSpan returns 1.
     */
    private static int defaultSpan = 1;

    public ExStaggeredGridLayoutManager(int spanCount) {
        super(spanCount, VERTICAL);
    }

    public static final int getDefaultSpan() {
        return defaultSpan;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Layout failures are only logged so they don't crash the list.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public static final class StaggeredGridCompanion {
        private StaggeredGridCompanion() {
        }

        /**
         * The byte argument is ignored; it only forwards to the private constructor.
         */
        public StaggeredGridCompanion(byte b) {
            this();
        }
    }
}
