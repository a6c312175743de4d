package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.AdView;
import com.brisaza.prettygirl.R;

/**
 * Fills the views of its base class from slots found by view id.
 */
public final class AdContentBindingImpl extends AdContentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final CoordinatorLayout mRoot;

    static {
        // Slot 0 is the root, so mapped views are numbered from 1. The size passed below is the
        // highest slot plus one.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
    }

    public AdContentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 = three mapped views in slots 1 to 3, plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private AdContentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast index must match the slot the static map gives that view id, or the wrong view
        // is cast.
        super(bindingComponent, view, (AdView) bindings[2], (FrameLayout) bindings[3], (Toolbar) bindings[1]);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Set under the same lock that hasPendingBindings() and executeBindings() use, so they never
        // see a half-written long.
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
