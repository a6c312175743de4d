package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brisaza.prettygirl.R;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

/**
 * Binds four mapped views under a ConstraintLayout root.
 */
public final class GalleryBindingImpl extends GalleryBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root. The swipe layout, list, button and animation take slots 1 to 4.
        sparseIntArray.put(R.id.swipeLayout, 1);
        sViewsWithIds.put(R.id.rvGallery, 2);
        sViewsWithIds.put(R.id.fabVideo, 3);
        sViewsWithIds.put(R.id.lottieView, 4);
    }

    public GalleryBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 5 = four mapped views in slots 1 to 4, plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private GalleryBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The button from slot 3 is passed first and the swipe layout from slot 1 last. Keep each
        // index tied to its id.
        super(bindingComponent, view, (FloatingActionButton) bindings[3], (LottieAnimationView) bindings[4], (RecyclerView) bindings[2], (WaveSwipeRefreshLayout) bindings[1]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Written under the lock shared with hasPendingBindings() and executeBindings().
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
