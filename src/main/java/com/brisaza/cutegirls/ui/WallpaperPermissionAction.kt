package com.brisaza.cutegirls.ui

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import com.brisaza.cutegirls.services.download.DownloadJob
import com.brisaza.cutegirls.utils.ifBothNotNull
import com.brisaza.prettygirl.R

/**
 * Action passed with the storage permission request of "set as wallpaper": downloads the photo on
 * the current page with the wallpaper flag, so the job posts "wallpaper" when the file is saved.
 */
class WallpaperPermissionAction(private val activity: DetailActivity) : () -> Unit {

    override fun invoke() {
        val position = ActivityCompat.requireViewById<ViewPager>(activity, R.id.viewPager).currentItem
        val photo = activity.list.getOrNull(position) ?: return
        ifBothNotNull(photo.file, photo.name) { file, name ->
            DownloadJob.enqueue(file, true, name)
        }
    }
}
