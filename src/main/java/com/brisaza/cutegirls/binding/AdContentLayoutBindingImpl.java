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
 * Binds three mapped views under a CoordinatorLayout root. The slot layout is the same as
 * AdContentBindingImpl.
 */
public final class AdContentLayoutBindingImpl extends AdContentLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final CoordinatorLayout mRoot;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root, so the toolbar, ad view and content frame take slots 1, 2 and 3.
        sparseIntArray.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
    }

    public AdContentLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 = three mapped views plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private AdContentLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts must stay in step with the slots set in the static map.
        super(bindingComponent, view, (AdView) bindings[2], (FrameLayout) bindings[3], (Toolbar) bindings[1]);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Written under the lock that hasPendingBindings() and executeBindings() share.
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
