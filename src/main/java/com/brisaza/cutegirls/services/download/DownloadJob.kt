package com.brisaza.cutegirls.services.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.github.kevinsawicki.http.HttpRequest
import com.brisaza.cutegirls.utils.md5
import com.brisaza.prettygirl.R
import live.event.bus.EventBus
import live.event.bus.LiveEvent
import java.io.File
import java.io.IOException
import java.util.Random

/**
 * Background job that downloads a file into the public downloads folder
 */
@Suppress("MemberVisibilityCanBePrivate")
class DownloadJob : Job() {

    /**
     * Bound to the main looper so toasts posted from the job's thread show on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        /** put a download request into the queue of the worker */
        fun enqueue(url: String, wallpaper: Boolean = false, name: String = "", video: Boolean = false) {
            val extras = com.evernote.android.job.util.support.PersistableBundleCompat()
            extras.putString("URL", url)
            extras.putString("NAME", name)
            extras.putBoolean("WALLPAPER", wallpaper)
            extras.putBoolean("VIDEO", video)
            JobRequest.Builder("DownloadJob").startNow().setExtras(extras).build().schedule()
        }
    }

    override fun onRunJob(params: Params): Result {
        // Any Throwable from preparing, downloading or notifying turns the run into FAILURE.
        try {
            val url = params.extras.getString("URL", null)

            // A missing URL is not an error; the job does nothing and still reports SUCCESS.
            if (url != null) {
                // read out the file name; if not set, take it from the url
                var fileName = params.extras.getString("NAME", null)
                val setAsWallpaper = params.extras.getBoolean("WALLPAPER", false)
                val isVideo = params.extras.getBoolean("VIDEO", false)

                // prepare download directory
                val downloadPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name))
                // The result is ignored, since mkdirs also returns false when the folder already
                // exists.
                downloadPath.mkdirs()

                // get the file name of the image
                val urlFileName = org.apache.commons.io.FilenameUtils.getName(url)
                if (fileName.isNullOrBlank())
                    fileName = urlFileName


                // if the file name is over a given length, use the md5 of the url instead
                if (fileName.length > 100) {
                    // The original extension is dropped; only the video flag picks the suffix.
                    val postfix = if (isVideo) ".mp4" else ".jpg"
                    fileName = url.md5() + postfix
                }

                val file = File(downloadPath, fileName)

                // An existing file is never fetched again; this path skips the media insert and
                // the notification.
                if (file.exists()) {
                    if (setAsWallpaper) {
                        setWallpaper(file)
                    } else {
                        showToast(context.getString(R.string.download_complete))
                    }
                } else {
                    showToast(context.getString(R.string.downloading))

                    // download and save the image; an error answer or a body cut off partway fails
                    // the run and leaves no file, so the next run fetches it again
                    val request = HttpRequest.get(url)
                    try {
                        if (!request.ok()) throw IOException("HTTP " + request.code())
                        request.receive(file)
                    } catch (e: Throwable) {
                        file.delete()
                        throw e
                    }
                    request.disconnect()

                    // notify that new file added so it will display in the album
                    val contentValues = ContentValues()
                    contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                    // Media stores of API 29 and later reject a raw path and a wildcard type
                    // (IllegalArgumentException); the file is saved either way, so the download
                    // goes on to its notification.
                    try {
                        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    // add a notification for user
                    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW

                    // The authority is built the same way in setWallpaper; both must stay equal so
                    // the same file maps to the same uri.
                    val contentUri = androidx.core.content.FileProvider.getUriForFile(
                            context.applicationContext,
                            context.applicationContext.packageName + ".providers",
                            file)

                    // Lets the app that handles the view intent read the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    intent.setDataAndType(contentUri, "image/*")

                    val pendingIntent = PendingIntent.getActivity(context,
                            0, intent, 0)

                    val builder = NotificationCompat.Builder(context, "com.brisaza.prettygirl")
                            .setContentTitle(context.getString(R.string.download_complete))
                            .setContentText(fileName)
                            .setTicker(context.getString(R.string.download_complete))
                            .setAutoCancel(true)
                            .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent))
                            .setSmallIcon(R.drawable.ic_noti)
                            .setChannelId("com.brisaza.prettygirl")
                            .setContentIntent(pendingIntent)

                    // notification channel
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The channel id must equal the one given to the builder; on API 26 and
                        // later, a notification whose channel does not exist is not shown.
                        val notificationChannel = NotificationChannel("com.brisaza.prettygirl", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                        notificationChannel.description = context.getString(R.string.app_name)
                        nm.createNotificationChannel(notificationChannel)
                        builder.setChannelId("com.brisaza.prettygirl")
                    }

                    val notification = builder.build()
                    // Tapping the notification dismisses it.
                    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                    notification.tickerText = fileName
                    // The id is random in 0..99, so separate downloads usually get separate
                    // notifications, though two can share an id and replace each other.
                    nm.notify(Random().nextInt(100), notification)

                    // setting the image
                    if (setAsWallpaper) {
                        setWallpaper(file)
                    } else {
                        showToast(context.getString(R.string.download_complete))
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return Result.FAILURE
        }

        return Result.SUCCESS
    }

    private fun setWallpaper(file: File) {
        // post the file's content uri under the "wallpaper" tag
        val contentUri = androidx.core.content.FileProvider.getUriForFile(
                context.applicationContext,
                context.applicationContext.packageName + ".providers",
                file)
        EventBus.post("wallpaper", LiveEvent(contentUri, 1))
    }

    private fun showToast(message: String) {
        handler.post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }
}
