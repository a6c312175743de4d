/*
 * items, total and offset have no SerializedName, so Gson matches them by their Kotlin names.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResourcesResponse(
    val items: List<Resource>?,
    @SerializedName("access_token") val token: String = "",
    val total: Int = 0,
    val offset: Int = 0
):Serializable
