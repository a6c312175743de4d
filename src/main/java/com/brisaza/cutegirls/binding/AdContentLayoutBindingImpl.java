package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e;

import com.google.android.gms.ads.AdView;
import com.brisaza.prettygirl.R;

/**
 * Binds three mapped views under a CoordinatorLayout root. The slot layout is the same as
 * AdContentBindingImpl.
 */
public final class AdContentLayoutBindingImpl extends AdContentLayoutBinding {
    private static final ViewDataBinding.b_2 sIncludes = null;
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

    public AdContentLayoutBindingImpl(e bindingComponent, View view) {
        // 4 = three mapped views plus the root in slot 0.
        this(bindingComponent, view, a(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private AdContentLayoutBindingImpl(e bindingComponent, View view, Object[] bindings) {
        // Casts must stay in step with the slots set in the static map.
        super(bindingComponent, view, (AdView) bindings[2], (FrameLayout) bindings[3], (Toolbar) bindings[1]);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        a(view);
        // Written under the lock that c() and b() share.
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
