package logging.core

import android.util.Log

/**
 * Debug logging under one tag; errors go out at error level.
 */
object Logger {

    private const val TAG = "CuteGirls"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(t: Throwable) {
        Log.d(TAG, t.message, t)
    }

    @JvmStatic
    fun error(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
