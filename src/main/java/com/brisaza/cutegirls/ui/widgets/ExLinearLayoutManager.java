/*
 * Vertical list layout manager that catches and logs any exception thrown while laying out
 * children, and turns off predictive item animations.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExLinearLayoutManager extends LinearLayoutManager {
    public ExLinearLayoutManager(Context context) {
        super(context);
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

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive item animations
     * rely on.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
