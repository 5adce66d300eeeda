/*
 * Holds the data object that Gson fills from the video URL list response; its properties map to
 * the JSON keys "url_list" and "status".
 */
package com.ss.android.application.article.video.utils

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzVideo

class VideoUrlPayload(videoUrls: ArrayList<BuzzVideo.UrlInfo>? = null, status: String? = null) {
    @SerializedName("url_list")
    var videoUrls: ArrayList<BuzzVideo.UrlInfo>? = videoUrls
    @SerializedName("status")
    var status: String? = status
}
