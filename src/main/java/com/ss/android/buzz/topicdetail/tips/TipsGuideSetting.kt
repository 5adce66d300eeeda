/*
 * Gson-mapped thresholds for the topic tip; the no-argument instance also serves as the settings
 * store's default.
 */
package com.ss.android.buzz.topicdetail.tips

import com.google.gson.annotations.SerializedName

class TipsGuideSetting(
    @SerializedName("enable") val enable: Boolean = true,
    @SerializedName("enter_topic_detail_page_count") val enterTopicDetailPageCount: Int = 2,
    @SerializedName("topic_item_scroll_count") val topicItemScrollCount: Int = 3,
    @SerializedName("topic_detail_show_max_count") val topicDetailShowMaxCount: Int = 3,
    @SerializedName("topic_detail_show_day_interval") val topicDetailShowDayInterval: Int = 3
)
