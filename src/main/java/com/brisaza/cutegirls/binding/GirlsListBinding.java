/*
 * Keeps three views of one inflated layout: a Lottie animation, a recycler view and a
 * swipe-refresh layout. A subclass constructor sets each final field once, and the 0 given to the
 * base class tracks no observable fields.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public abstract class GirlsListBinding extends ViewDataBinding {
    public final LottieAnimationView lottieView;
    public final RecyclerView rvGirls;
    public final WaveSwipeRefreshLayout swipeLayout;

    protected GirlsListBinding(Object bindingComponent, View view, LottieAnimationView lottieView, RecyclerView rvGirls, WaveSwipeRefreshLayout swipeLayout) {
        super(bindingComponent, view, 0);
        this.lottieView = lottieView;
        this.rvGirls = rvGirls;
        this.swipeLayout = swipeLayout;
    }
}
