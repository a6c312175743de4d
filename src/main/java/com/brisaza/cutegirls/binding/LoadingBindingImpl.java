package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.prettygirl.R;

/**
 * Binds two animation views under a ConstraintLayout root.
 */
public final class LoadingBindingImpl extends LoadingBinding {
    private static final ViewDataBinding.b_2 sIncludes = null;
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

    public LoadingBindingImpl(e bindingComponent, View view) {
        // 3 = two mapped views plus the root in slot 0.
        this(bindingComponent, view, a(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private LoadingBindingImpl(e bindingComponent, View view, Object[] bindings) {
        // bindings[2] comes first because the parent constructor takes the loading view first.
        // Swapping the indices would swap the two animations.
        super(bindingComponent, view, (LottieAnimationView) bindings[2], (LottieAnimationView) bindings[1]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        a(view);
        // Written under the lock that c() and b() also hold.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        e();
    }

    // True while the dirty flags are set.
    @Override
    public final boolean c() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    // Clears the dirty flags.
    @Override
    public final void b() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
