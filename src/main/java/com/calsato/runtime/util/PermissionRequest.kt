package com.calsato.runtime.util

/**
 * What to do when a permission is refused: [onRequestMessage] after a denial that still allows
 * asking again, [onPermanentlyDeniedMessage] after one that does not. Each gets the pending request
 * to retry, open the settings or cancel; without a callback a plain dialog shows the message.
 */
class PermissionRequest @JvmOverloads constructor(
    var requestMessage: String? = null,
    var permanentlyDeniedMessage: String? = null,
    val onRequestMessage: ((PendingPermissionRequest) -> Unit)? = null,
    val onPermanentlyDeniedMessage: ((PendingPermissionRequest) -> Unit)? = null
)
