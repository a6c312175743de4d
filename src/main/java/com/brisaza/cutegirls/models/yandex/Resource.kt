/*
 * Holds one file entry as Gson reads it from JSON, with its paths, preview, type details, size,
 * hashes and antivirus status.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Some property names differ from their JSON keys (sha for sha256, md for md5), so renaming must
 * keep the SerializedName strings.
 */
data class Resource(
    @SerializedName("preview") val preview: String? = null,
    @SerializedName("sha256") val sha: String? = null,
    @SerializedName("created") val created: String = "",
    @SerializedName("type") val type: String? = null,
    @SerializedName("antivirus_status") val antivirusStatus: String? = null,
    @SerializedName("revision") val revision: Long = 0L,
    @SerializedName("path") val path: String? = null,
    @SerializedName("file") val file: String? = null,
    @SerializedName("size") val size: Int = 0,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("media_type") val mediaType: String? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("resource_id") val resourceId: String = "",
    @SerializedName("modified") val modified: String? = null,
    @SerializedName("md5") val md: String? = null
) : Serializable
