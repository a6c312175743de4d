/*
 * Gson-mapped profile entry; the name and social fields are nullable and default to null, while id
 * is non-null.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

data class InfoItem(
   @SerializedName("facebook")
   val facebook : String? = null,

   @SerializedName("name")
   val name: String? = null,

   @SerializedName("nick_name")
   val nickName: String? = null,

   @SerializedName("id")
   val id : String = "",

   @SerializedName("instagram")
   val instagram : String? = null
)
