/*
 * Binds the player layout's views for PlayerBinding. The public constructor has mapBindings walk
 * the inflated tree into a six-slot array, slot 0 being the root and slots 1 to 5 the views whose
 * ids sViewsWithIds lists. The private constructor casts those slots into the base fields, tags
 * the root and marks itself dirty before asking for a rebind. With no variables or observable
 * fields, a rebind only clears the flag.
 */
package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.brisaza.prettygirl.R;

public final class PlayerBindingImpl extends PlayerBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor sets it to 1 before any rebind runs; 0 means nothing is
     * pending.
     */
    private long mDirtyFlags = -1;
    private final CoordinatorLayout mRoot;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id maps to a slot index, and the casts in the private constructor depend on these
        // indexes: R.id.adView lands in slot 3, which is cast to AdView.
        sparseIntArray.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layoutRoot, 2);
        sViewsWithIds.put(R.id.adView, 3);
        sViewsWithIds.put(R.id.playerViewVideo, 4);
        sViewsWithIds.put(R.id.lottieView, 5);
    }

    public PlayerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 6 is the root slot plus the five mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PlayerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (AdView) bindings[3], (ConstraintLayout) bindings[2], (LottieAnimationView) bindings[5], (PlayerView) bindings[4], (Toolbar) bindings[1]);
        this.mRoot = (CoordinatorLayout) bindings[0];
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
