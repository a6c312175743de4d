package com.brisaza.cutegirls.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import logging.core.Logger

class Analytics {

    companion object AnalyticsHelper {

        /**
         * Records [name] with Firebase Analytics, [param] as its item name. Spaces become
         * underscores, as Firebase accepts only letters, digits and underscores in event names.
         * Nothing is recorded without a context; a failure is logged, never thrown.
         */
        @JvmStatic
        @JvmOverloads
        fun logEvent(context: Context?, name: String, param: String? = null) {
            if (context == null) return
            try {
                val bundle = Bundle()
                if (param != null) bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, param)
                FirebaseAnalytics.getInstance(context).logEvent(name.replace(' ', '_'), bundle)
            } catch (t: Throwable) {
                Logger.error(t)
            }
        }
    }
}
