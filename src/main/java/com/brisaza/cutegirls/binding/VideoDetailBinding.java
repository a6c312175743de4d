/*
 * Keeps six views of one inflated layout: toolbar, ad view, a floating action button, a text view,
 * an ExtendedViewPager and a linear layout. A subclass constructor supplies each once into final
 * fields, and the 0 passed to the base class registers no observable fields, so nothing here
 * updates them automatically.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brisaza.cutegirls.ui.widgets.ExtendedViewPager;

public abstract class VideoDetailBinding extends ViewDataBinding {
    public final AdView adView;
    public final FloatingActionButton fabAlbum;
    public final Toolbar toolbar;
    public final TextView tvDesc;
    public final ExtendedViewPager viewPager;
    public final LinearLayout viewShadow;

    protected VideoDetailBinding(Object bindingComponent, View view, AdView adView, FloatingActionButton fabAlbum, Toolbar toolbar, TextView tvDesc, ExtendedViewPager viewPager, LinearLayout viewShadow) {
        super(bindingComponent, view, 0);
        this.adView = adView;
        this.fabAlbum = fabAlbum;
        this.toolbar = toolbar;
        this.tvDesc = tvDesc;
        this.viewPager = viewPager;
        this.viewShadow = viewShadow;
    }
}
