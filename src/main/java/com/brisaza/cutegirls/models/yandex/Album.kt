/*
 * Holds one album record as Gson reads it from JSON, plus four name fields that are set after
 * parsing. It is Serializable so the whole object can go through Java serialization.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * count is the only mutable constructor property; equals and hashCode use constructor properties
 * only, so the four name fields below never affect them.
 */
data class Album(
    @SerializedName("path") val path: String? = null,
    @SerializedName("cover_photo") val coverPhoto: String? = null,
    @SerializedName("cover_photo_preview") val coverPhotoPreview: String? = null,
    @SerializedName("created") val created: String? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("count") var count: Int = 0,
    @SerializedName("resource_id") val resourceId: String = "",
    @SerializedName("modified") val modified: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("revision") val revision: Long = 0L

) : Serializable {
    /**
     * These four are not mapped from JSON and stay null until assigned; isMatched searches them
     * alongside name.
     */
    var realName: String? = null
    var nickName: String? = null
    var realNameUnicode: String? = null
    var nickNameUnicode: String? = null
}
