package com.calsato.runtime.util

/**
 * A refused request waiting for the user's choice; [handler] retries it, opens this app's
 * settings, or cancels it.
 */
class PendingPermissionRequest internal constructor(
    internal val permissions: Array<String>,
    internal val request: PermissionRequest,
    internal val action: () -> Unit,
    @JvmField val handler: Permissions.PermissionFragment
)
