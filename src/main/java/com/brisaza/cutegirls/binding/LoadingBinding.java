/*
 * Keeps two Lottie animation views of one inflated layout, set once by a subclass constructor;
 * passing 0 to the base class means no observable fields are watched.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LoadingBinding extends ViewDataBinding {
    public final LottieAnimationView loadingLottieView;
    public final LottieAnimationView logoLottieView;

    protected LoadingBinding(Object bindingComponent, View view, LottieAnimationView loadingLottieView, LottieAnimationView logoLottieView) {
        super(bindingComponent, view, 0);
        this.loadingLottieView = loadingLottieView;
        this.logoLottieView = logoLottieView;
    }
}
