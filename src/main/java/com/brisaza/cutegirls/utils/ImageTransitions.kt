package com.brisaza.cutegirls.utils

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The fade-in that the photo and video lists give Glide: neighbouring cells get staggered
 * durations, so a row fades in one cell after another.
 */
object ImageTransitions {

    @JvmStatic
    fun forPosition(position: Int): DrawableTransitionOptions =
        DrawableTransitionOptions.withCrossFade(300 + position % 3 * 100)
}
