package com.brisaza.cutegirls.ui

import android.app.Activity
import android.app.WallpaperManager
import android.net.Uri
import androidx.lifecycle.Observer
import live.event.bus.LiveEvent
import logging.core.Logger

/**
 * Observes "wallpaper": DownloadJob posts the saved image's content uri there, and it is set as
 * the wallpaper once, even when the event is replayed to a recreated screen.
 */
class WallpaperObserver(private val activity: Activity) : Observer<LiveEvent> {

    override fun onChanged(value: LiveEvent) {
        value.consume { uri ->
            try {
                activity.contentResolver.openInputStream(uri as Uri)?.use {
                    WallpaperManager.getInstance(activity).setStream(it)
                }
            } catch (t: Throwable) {
                Logger.error(t)
            }
        }
    }
}
