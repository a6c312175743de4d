/*
 * Keeps four views of one inflated layout: a Lottie animation, a toro Container, a swipe-refresh
 * layout and a text view. A subclass constructor fills the final fields once, and the 0 passed to
 * the base class tracks no observable fields.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import im.ene.toro.widget.Container;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public abstract class VideosBinding extends ViewDataBinding {
    public final LottieAnimationView lottieView;
    public final Container rvVideos;
    public final WaveSwipeRefreshLayout swipeLayout;
    public final TextView tvEmpty;

    protected VideosBinding(Object bindingComponent, View view, LottieAnimationView lottieView, Container rvVideos, WaveSwipeRefreshLayout swipeLayout, TextView tvEmpty) {
        super(bindingComponent, view, 0);
        this.lottieView = lottieView;
        this.rvVideos = rvVideos;
        this.swipeLayout = swipeLayout;
        this.tvEmpty = tvEmpty;
    }
}
