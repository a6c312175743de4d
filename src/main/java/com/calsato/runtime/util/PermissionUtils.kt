/*
 * Helpers for runtime permission checks and for reading the results of a permission request.
 * hasPermissions checks the current grants. The other two functions walk permissions and
 * grantResults from the request callback in parallel, by index, and return the denied names in
 * input order.
 */
package com.calsato.runtime.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

object PermissionUtils {

    @JvmStatic
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        // A null context yields true without checking anything.
        return context?.let { ctx ->
            permissions.none {
                ActivityCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED
            }
        } ?: true
    }

    @JvmStatic
    fun getDeniedPermissions(permissions: Array<out String>, grantResults: IntArray): Array<String> {
        val result = mutableListOf<String>()

        // grantResults is indexed by each permission's position, so it must be at least as long as
        // permissions.
        permissions.forEachIndexed { index, perm ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                result.add(perm)
            }
        }
        return result.toTypedArray()
    }

    @JvmStatic
    fun getDeniedPermissionsWithRationale(fragment: Fragment, permissions: Array<out String>, grantResults: IntArray): Array<String> {
        val result = mutableListOf<String>()

        permissions.forEachIndexed { index, perm ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                val r = fragment.shouldShowRequestPermissionRationale(perm)
                // Keeps only the denials for which the fragment reports that no rationale should
                // be shown, and drops those that still call for one.
                if (!r) result.add(perm)
            }
        }
        return result.toTypedArray()
    }
}
