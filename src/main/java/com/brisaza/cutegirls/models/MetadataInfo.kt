/*
 * Gson-mapped top-level bundle of a Configs, a nullable InfoItem list and a version defaulting to
 * 1.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

data class MetadataInfo(
    @SerializedName("configs")
    val configs : Configs = Configs(),

    @SerializedName("info")
    val info: List<InfoItem>? = null,

    @SerializedName("version")
    val version: Int = 1
)
