/*
 * Holds an Alert and attaches it to the decor view of the activity last passed to setActivity.
 * AddAlertRunnable does that attach when it runs, so setActivity must be called first or nothing
 * is added. The activity is held weakly, so once it is collected getDecorView returns null.
 * removeAlerts scans a given activity's decor view, fades each attached Alert to transparent and
 * removes it from its parent when the fade ends.
 */
package com.alerts.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

internal class AlertManager() {

    /**
     * Read by AddAlertRunnable when it runs, not when it is built, so set it before the runnable
     * runs.
     */
    var alert: Alert? = null

    /**
     * RUNNABLES
     */

    internal class AddAlertRunnable(private val manager: AlertManager) : Runnable {

        override fun run() {
            // Does nothing if no activity was registered or the activity has been collected.
            getDecorView()?.addView(manager.alert)
        }
    }

    companion object {

        /**
         * Shared by all AlertManager instances, and weak so that holding it does not keep the
         * activity alive.
         */
        var activityRef: WeakReference<Activity>? = null

        fun setActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        fun getDecorView(): ViewGroup? {
            return activityRef?.get()?.let {
                val window = it.window
                // This return exits getDecorView from inside the let lambda.
                return window.decorView as ViewGroup
            }
        }

        fun removeAlerts(activity: Activity?) {
            val decorView = activity?.window?.decorView as? ViewGroup
            decorView?.let {
                for (i in 0..decorView.childCount) {
                    val alert = decorView.getChildAt(i) as? Alert
                    // windowToken is non-null only while the view is attached to a window, so
                    // detached alerts are skipped.
                    if (alert != null && alert.windowToken != null) {
                        // fade the alert out, then detach it from its parent
                        ViewCompat.animate(alert)
                                .alpha(0f)
                                .withEndAction(removeAlertRunnable(alert))
                    }
                }
            }
        }

        /**
         * The parent is looked up when the runnable runs, after the fade, and nothing happens if
         * the alert was already detached.
         */
        private fun removeAlertRunnable(alert: Alert?): Runnable = Runnable {
            (alert?.parent as? ViewGroup)?.removeView(alert)
        }
    }
}
