/*
 * Holds the share options a web page sends, mapped from JSON keys by Gson's SerializedName.
 * Through the default constructor, Gson leaves the initial values in place for keys the JSON
 * omits. Most flags default to false and most strings to empty.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import com.google.gson.annotations.SerializedName
import com.ss.android.utils.parseJsonObject

open class ShareJsParams {
    @SerializedName("key")
    var key = ""

    @SerializedName("video_id")
    var videoId = ""

    @SerializedName("img_url")
    var picUrl = ""

    @SerializedName("video_url")
    var videoUrl = ""

    // share the type
    // 0: image
    // 1: APK
    // 2: video
    // 3: text
    @SerializedName("type")
    var type: Int? = null

    // share content
    @SerializedName("content")
    var content: String? = null

    @SerializedName("title")
    var title: String? = null

    // share link
    @SerializedName("share_url")
    var shareUrl: String? = null

    @SerializedName("use_water_mark")
    var userWaterMark = false

    // whether to show the back button
    @SerializedName("show_back_button")
    var showBackButton = false

    @SerializedName("skip_preview")
    var skipPreview = false

    @SerializedName("wifi_restrict")
    var wifiRestrict = false

    @SerializedName("with_apk")
    var withApk = false

    /**
     * Unlike the other flags, this is a string, defaulting to "0".
     */
    @SerializedName("use_applink")
    var withAppLink = "0"

    /**
     * This is the only flag that defaults to true.
     */
    @SerializedName("force_download_apk")
    var forceDownloadApk = true

    @SerializedName("activity_name")
    var activityName = ""

    @SerializedName("apk_inject_info")
    var apkInjectInfo: String? = null

    @SerializedName("log_extra")
    var logExtra: String? = null

    // 是否拉起 选择视频分享
    @SerializedName("enable_video_choose_dialog")
    var enableVideoChooseDialog: Boolean = false

    /**
     * It is parsed on first access and then kept, so a later change to apkInjectInfo is not seen
     * here.
     */
    val apkInjectInfoJSONObject by lazy {
        apkInjectInfo.parseJsonObject()
    }
}
