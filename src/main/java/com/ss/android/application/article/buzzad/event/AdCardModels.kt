/*
 * Ad video event cards that Gson writes under the SerializedName keys, each subclass naming its
 * event through getTagName. They extend AdEvents.AdEvent and inherit is_new_card and label from
 * BaseAdCard.
 */
package com.ss.android.application.article.buzzad.event

import com.google.gson.annotations.SerializedName

class AdCardModels {

    /**
     * Cards default to is_new_card "0" and no label unless a subclass passes others.
     */
    abstract class BaseAdCard(
        @SerializedName("is_new_card")
        var isNewCard: String = "0",
        @SerializedName("label")
        var mLabel: String? = null) : AdEvents.AdEvent()

    class VideoPlayCard : BaseAdCard() {
        override fun getTagName(): String = "rd_ad_video_play"
    }

    class VideoErrorCard : BaseAdCard() {
        override fun getTagName(): String = "rd_ad_video_error"
    }

    /**
     * Load and cancel cards carry the same two nullable timing fields.
     */
    class VideoLoadCard : BaseAdCard() {
        @SerializedName("video_load_time")
        var mVideoLoadTime: Double? = null

        @SerializedName("video_ready_time")
        var mVideoReadyTime: Double? = null

        override fun getTagName(): String = "rd_ad_video_load"
    }

    class VideoCancelCard : BaseAdCard() {
        @SerializedName("video_load_time")
        var mVideoLoadTime: Double? = null

        @SerializedName("video_ready_time")
        var mVideoReadyTime: Double? = null

        override fun getTagName(): String = "rd_ad_video_cancel"
    }

    /**
     * The init card always sends is_new_card "1" with the given label and cost time.
     */
    class VideoInitCard(label: String?, @SerializedName("init_cost_time") var initCostTime: Long) : BaseAdCard("1", label){
        override fun getTagName(): String = "rd_ad_video_card_init_time"
    }
}
