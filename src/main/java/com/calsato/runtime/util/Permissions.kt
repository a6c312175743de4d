package com.calsato.runtime.util

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object Permissions {

    private const val TAG = "com.calsato.runtime.util.Permissions"
    private const val REQUEST_CODE = 41
    private const val SETTINGS_CODE = 42

    /**
     * Runs [action] at once when all [permissions] are granted; otherwise asks for them through a
     * headless fragment, which runs [action] once they are granted and hands a refusal to
     * [request].
     */
    @JvmStatic
    fun request(activity: FragmentActivity, permissions: Array<String>, request: PermissionRequest, action: () -> Unit) {
        if (PermissionUtils.hasPermissions(activity, permissions)) return action()
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? PermissionFragment
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
        fragment.pending = PendingPermissionRequest(permissions, request, action, fragment)
        fragment.retry()
    }

    /** Retained, so a request in progress survives a configuration change. */
    class PermissionFragment : Fragment() {

        internal var pending: PendingPermissionRequest? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        /** Asks again for the pending permissions. */
        fun retry() {
            pending?.let { requestPermissions(it.permissions, REQUEST_CODE) }
        }

        /** Opens this app's settings page; on return the action runs if the permissions were granted there. */
        fun openAppSettings() {
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), SETTINGS_CODE)
        }

        /** Drops the pending request; its action never runs. */
        fun cancel() {
            pending = null
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val p = pending
            // Empty arrays mean the request was interrupted (Android's answer to a request made
            // while another is open): no decision, so the pending one waits for the real answer.
            if (requestCode != REQUEST_CODE || p == null || grantResults.isEmpty()) return
            when {
                PermissionUtils.getDeniedPermissions(permissions, grantResults).isEmpty() -> finish(p)
                PermissionUtils.getDeniedPermissionsWithRationale(this, permissions, grantResults).isNotEmpty() ->
                    report(p, p.request.onPermanentlyDeniedMessage, p.request.permanentlyDeniedMessage, ::openAppSettings)
                else -> report(p, p.request.onRequestMessage, p.request.requestMessage, ::retry)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val p = pending
            if (requestCode != SETTINGS_CODE || p == null) return
            if (PermissionUtils.hasPermissions(context, p.permissions)) finish(p) else cancel()
        }

        private fun finish(p: PendingPermissionRequest) {
            pending = null
            p.action()
        }

        private fun report(p: PendingPermissionRequest, callback: ((PendingPermissionRequest) -> Unit)?, message: String?, next: () -> Unit) {
            if (callback != null) return callback(p)
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> next() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> cancel() }
                .setCancelable(false)
                .show()
        }
    }
}
