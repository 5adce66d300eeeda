/*
 * Holds the video share settings mapped by Gson, where the field initializers act as defaults that
 * remain when a key is missing from the JSON.
 */
package com.ss.android.buzz.share.config

import com.google.gson.annotations.SerializedName

class ShareVideoConfig {
    @SerializedName("key_share_video_download_ui_style")
    var shareVideoDownloadUIStyle: Int = 0
    @SerializedName("key_share_video_download_progress_sequence")
    var progressSequence: MutableList<Int> = mutableListOf(0, 10, 30)
    @SerializedName("share_video_update_duration")
    var shareVideoUpdateDuration: Int? = 10

    companion object
}
