/*
 * Keeps five views of one inflated layout: toolbar, ad view, an inner constraint layout, the
 * ExoPlayer view and a Lottie animation. A subclass constructor passes each in once, the fields
 * stay final, and the 0 given to the base class means no observable field triggers a rebind.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

public abstract class PlayerBinding extends ViewDataBinding {
    public final AdView adView;
    public final ConstraintLayout layoutRoot;
    public final LottieAnimationView lottieView;
    public final PlayerView playerViewVideo;
    public final Toolbar toolbar;

    protected PlayerBinding(Object bindingComponent, View view, AdView adView, ConstraintLayout layoutRoot, LottieAnimationView lottieView, PlayerView playerViewVideo, Toolbar toolbar) {
        super(bindingComponent, view, 0);
        this.adView = adView;
        this.layoutRoot = layoutRoot;
        this.lottieView = lottieView;
        this.playerViewVideo = playerViewVideo;
        this.toolbar = toolbar;
    }
}
