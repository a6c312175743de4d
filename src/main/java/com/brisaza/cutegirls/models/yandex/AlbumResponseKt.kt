/*
 * Adds two Album helpers: a substring search across its names, and a builder for an image request
 * with authorization. previewUrl reads the token from app preferences on every call and attaches
 * it as a header to whichever cover URL it picks.
 */
@file:JvmName("AlbumResponseKt")

package com.brisaza.cutegirls.models.yandex

import logging.core.Logger

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.brisaza.cutegirls.GlobalApp

/**
 * Only name is lowercased, and the other four names are compared as they are, so text must already
 * be lowercase to match name. A null name counts as no match, and the non-short-circuit or runs
 * every check. For example, name "Summer" matches "sum" but not "Sum".
 */
fun Album.isMatched(text: String): Boolean {
    return (realNameUnicode?.contains(text) ?: false) or
            (nickNameUnicode?.contains(text)
                ?: false) or (realName?.contains(text)
                ?: false) or (nickName?.contains(text)
                ?: false) or name.toLowerCase().contains(text)
}

fun Album.previewUrl(): GlideUrl? {
    val token: String = GlobalApp.Companion.getApp().appPreferences.getString("token", "") ?: ""
    val lazyHeaders: LazyHeaders = LazyHeaders.Builder()
        .addHeader("Authorization", "Oauth $token")
        .build()

    // Falls back to the full cover photo when no preview is available
    val url: String? = if (coverPhotoPreview.isNullOrBlank()) {
        coverPhoto
    } else {
        coverPhotoPreview
    }

    Logger.log("${name}, url = $url")

    // Returns null when both cover fields are null or blank, so callers must skip loading.
    return if (!url.isNullOrBlank()) {
        GlideUrl(url, lazyHeaders)
    } else {
        null
    }
}
