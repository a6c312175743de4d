package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.prettygirl.R;

/**
 * Binds two animation views under a ConstraintLayout root.
 */
public final class LoadingBindingImpl extends LoadingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRoot;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The logo takes slot 1 and the loading view slot 2; slot 0 is the root.
        sparseIntArray.put(R.id.logoLottieView, 1);
        sViewsWithIds.put(R.id.loadingLottieView, 2);
    }

    public LoadingBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 3 = two mapped views plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[2] comes first because the parent constructor takes the loading view first.
        // Swapping the indices would swap the two animations.
        super(bindingComponent, view, (LottieAnimationView) bindings[2], (LottieAnimationView) bindings[1]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Written under the lock that hasPendingBindings() and executeBindings() also hold.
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
