/*
 * Gson-mapped read-only settings record whose snake_case JSON keys are set by @SerializedName;
 * every property is a val with a default, so Configs() alone yields a complete set of values.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

/**
 * offlineCache is 30*24*60*60 = 2,592,000, which is thirty days on the same seconds scale that
 * makes onlineCache's 60*15 = 900 the commented 15m.
 */
data class Configs(
    @SerializedName("chatEnable")
    val chatEnable: Boolean = false,

    @SerializedName("adLaunchCount")
    val adLaunchCount: Int = 5,

    @SerializedName("adEnable")
    val adEnable: Boolean = true,

    @SerializedName("recent_limit")
    val recentLimit: Int = 600,

    @SerializedName("random_limit")
    val randomLimit: Int = 300,

    @SerializedName("video_limit")
    val videoLimit: Int = 1000,

    @SerializedName("album_size")
    val albumSize: Int = 100,

    @SerializedName("get_count_cache")
    val getCountCache: Int = 12,

    @SerializedName("offline_cache")
    val offlineCache: Int = 30 * 24 * 60 * 60,

    @SerializedName("online_cache")
    val onlineCache: Int = 60 * 15, // 15m

    @SerializedName("timeout")
    val timeout: Int = 30,

    @SerializedName("video_badge_cache")
    val videoBadgeCache: Int = 12,

    @SerializedName("prefer_rgb_565")
    val preferRGB565: Boolean = true,

    @SerializedName("server_url")
    val serverUrl: String = "https://server.example/",

    @SerializedName("notification_cache")
    val notificationCache: Int = 6,

    @SerializedName("samsung_info_enable")
    val samsungInfoEnable: Boolean = false
)
