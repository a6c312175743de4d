/*
 * Keeps the toolbar, ad view and content frame of one inflated layout, each handed in once by a
 * subclass constructor; the 0 passed to the base class means no observable fields are tracked.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

public abstract class AdContentBinding extends ViewDataBinding {
    public final AdView adView;
    public final FrameLayout layoutContent;
    public final Toolbar toolbar;

    protected AdContentBinding(Object bindingComponent, View view, AdView adView, FrameLayout layoutContent, Toolbar toolbar) {
        super(bindingComponent, view, 0);
        this.adView = adView;
        this.layoutContent = layoutContent;
        this.toolbar = toolbar;
    }
}
