/*
 * Glide listener that hides a Lottie animation view once an image request finishes, whether it
 * succeeded or failed. Both callbacks return false, so Glide still handles the result itself by
 * setting the drawable or error placeholder on the target.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brisaza.cutegirls.utils.UtilsKt;

public final class LottieRequestListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final LottieAnimationView lottieView;

    LottieRequestListener(LottieAnimationView lottieAnimationView) {
        this.lottieView = lottieAnimationView;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        LottieAnimationView lottieAnimationView = this.lottieView;
        UtilsKt.hideView(lottieAnimationView);
        // False lets Glide go on to show its error handling on the target as usual.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        LottieAnimationView lottieAnimationView = this.lottieView;
        UtilsKt.hideView(lottieAnimationView);
        return false;
    }
}
