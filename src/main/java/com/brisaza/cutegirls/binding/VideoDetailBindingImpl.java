package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brisaza.cutegirls.ui.widgets.ExtendedViewPager;
import com.brisaza.prettygirl.R;

/**
 * Binds six mapped views plus a CoordinatorLayout root.
 */
public final class VideoDetailBindingImpl extends VideoDetailBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final CoordinatorLayout mRoot;

    static {
        // Slot 0 is reserved for the root. The six ids take slots 1 to 6, in the order the casts
        // below rely on.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.viewShadow, 4);
        sViewsWithIds.put(R.id.tvDesc, 5);
        sViewsWithIds.put(R.id.fabAlbum, 6);
    }

    public VideoDetailBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 7 = six mapped views in slots 1 to 6, plus the root in slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private VideoDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Parameter order differs from slot order. For example, fabAlbum comes from slot 6 but is
        // the second argument, so keep each index tied to its id.
        super(bindingComponent, view, (AdView) bindings[2], (FloatingActionButton) bindings[6], (Toolbar) bindings[1], (TextView) bindings[5], (ExtendedViewPager) bindings[3], (LinearLayout) bindings[4]);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        setRootTag(view);
        // Taken under the same lock as hasPendingBindings() and executeBindings(), so the flag write
        // is seen consistently.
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
