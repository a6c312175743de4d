/*
 * Gson-mapped notification carrying an action kind, two data strings and a button label defaulting
 * to "OK".
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

/**
 * duration defaults to 5*60*1000 = 300,000, five minutes when read as milliseconds.
 */
data class NotificationInfo(
    val version: Int,
    val title: String?,
    val message: String?,
    @SerializedName("action_type")
    val actionType: String?,  // 'url', 'intent', 'text', 'facebook'
    val data: String?,
    val data2: String?,
    @SerializedName("action_button")
    val actionButton: String? = "OK",
    val duration: Long = 5 * 60 * 1000
) {
    /**
     * These values match the actionType kinds listed beside that field.
     */
    companion object {
        const val URL = "url"
        const val INTENT = "intent"
        const val TEXT = "text"
        const val FACEBOOK = "facebook"
    }
}
