package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.prettygirl.R;

import im.ene.toro.widget.Container;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

/**
 * Binds four mapped views under a ConstraintLayout root.
 */
public final class VideosBindingImpl extends VideosBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root. The swipe layout, video list, empty text and animation take slots 1
        // to 4.
        sparseIntArray.put(R.id.swipeLayout, 1);
        sViewsWithIds.put(R.id.rvVideos, 2);
        sViewsWithIds.put(R.id.tvEmpty, 3);
        sViewsWithIds.put(R.id.lottieView, 4);
    }

    public VideosBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 5 = four mapped views plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private VideosBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The animation from slot 4 is passed first and the empty text from slot 3 last, following
        // the parent constructor.
        super(bindingComponent, view, (LottieAnimationView) bindings[4], (Container) bindings[2], (WaveSwipeRefreshLayout) bindings[1], (TextView) bindings[3]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Uses the same lock as hasPendingBindings() and executeBindings().
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    // True while the dirty flags are set.
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    // Clears the dirty flags.
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    // Sets the dirty flags again and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    // The layout declares no variables, so no variable id is used here.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // No observable fields are registered, so no field change needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
