/*
 * Keeps four views of one inflated layout: a swipe-refresh layout, a recycler view, a floating
 * action button and a Lottie animation. A subclass constructor supplies all four once into final
 * fields, and the 0 passed to the base class means no observable fields are watched.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public abstract class GalleryBinding extends ViewDataBinding {
    public final FloatingActionButton fabVideo;
    public final LottieAnimationView lottieView;
    public final RecyclerView rvGallery;
    public final WaveSwipeRefreshLayout swipeLayout;

    protected GalleryBinding(Object bindingComponent, View view, FloatingActionButton fabVideo, LottieAnimationView lottieView, RecyclerView rvGallery, WaveSwipeRefreshLayout swipeLayout) {
        super(bindingComponent, view, 0);
        this.fabVideo = fabVideo;
        this.lottieView = lottieView;
        this.rvGallery = rvGallery;
        this.swipeLayout = swipeLayout;
    }
}
