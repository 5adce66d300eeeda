/*
 * Analytics event "publish_album_done_click". Gson serialises its fields under the snake_case keys
 * given in the annotations.
 */
package com.ss.android.article.ugc.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class AlbumDoneClickStat(
    @SerializedName("publish_type")
    val publishType: String,
    @SerializedName("media_cnt")
    val mediaCount: Int,
    @SerializedName("video_total_duration")
    val videoTotalDuration: Long
) : V3Event() {
    override fun getTagName(): String {
        return "publish_album_done_click"
    }
}
