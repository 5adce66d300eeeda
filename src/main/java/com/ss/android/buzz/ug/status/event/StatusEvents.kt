/*
 * Defines the analytics events of the status feature, each returning a fixed tag from getTagName.
 * Most carry their data in fields whose JSON keys come from Gson's @SerializedName. The two
 * download events instead build a map from an EventParams object and merge it with combineMapV3.
 * Events without fields send only their tag.
 */
package com.ss.android.buzz.ug.status.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class StatusEvents {
    /**
     * Both fields have defaults, so an event built with no arguments reports a count of 0 and a
     * first-time flag of false.
     */
    class StatusCountEvent(
        @SerializedName("status_cnt")
        val count: Int = 0,
        @SerializedName("is_first_time")
        val firstTime: Boolean = false
    ) : V3Event() {
        override fun getTagName() = "lite_status_count"
    }

    /**
     * The duration is a Long, so the caller sets its unit; it defaults to 0 along with the count.
     */
    class ReadStatusMonitorEvent(
        @SerializedName("status_cnt")
        val count: Int = 0,
        @SerializedName("duration")
        val duration: Long = 0
    ) : V3Event() {
        override fun getTagName() = "rd_read_status_monitor_event"
    }

    class StatusWhatsappNotInstalledEvent : V3Event() {
        override fun getTagName() = "rd_status_viewer_whatsapp_not_install"
    }

    /**
     * Missing values fall back to defaults: position becomes "" and status_cnt becomes 0, so both
     * keys are always present in the merged map.
     */
    class StatusDownloadEvent(eventParamHelper: EventParams) : V3Event() {
        init {
            val paras = mutableMapOf<String, Any>()
            paras["position"] =
                eventParamHelper.getString("position", "")
            paras["status_cnt"] =
                eventParamHelper.getInt("status_cnt", 0)
            combineMapV3(paras)
        }

        override fun getTagName() = "lite_status_download"
    }
    /**
     * Reads the same two params as StatusDownloadEvent with the same defaults, and adds result and
     * duration to the map.
     */
    class StatusDownloadResultEvent(
        eventParamHelper: EventParams,
        result: Boolean,
        duration: Long
    ) : V3Event() {
        init {
            combineMapV3(
                mutableMapOf<String, Any>().let {
                    it["position"] = eventParamHelper.getString("position", "")
                    it["status_cnt"] = eventParamHelper.getInt("status_cnt", 0)
                    // The Boolean is reported as text: true becomes "success" and false becomes
                    // "fail".
                    it["result"] = if (result) "success" else "fail"
                    it["duration"] = duration
                    // let returns the filled map itself, so combineMapV3 receives the populated
                    // map rather than Unit.
                    it
                }
            )
        }

        override fun getTagName(): String = "lite_status_download_result"
    }

    class StatusWithoutAuthShowEvent : V3Event() {
        override fun getTagName() = "lite_status_without_auth_show"
    }

    class StatusAuthClickEvent : V3Event() {
        override fun getTagName() = "lite_status_auth_click"
    }

    class StatusBannerShowEvent(
        @SerializedName("state")
        val state: String
    ) : V3Event() {
        override fun getTagName() = "lite_status_banner_show"
    }

    class StatusBannerClickEvent(
        @SerializedName("state")
        val state: String,
        @SerializedName("position")
        val position: String
    ) : V3Event() {
        override fun getTagName() = "lite_status_banner_click"
    }

    class StatusAuthShowEvent(
        @SerializedName("type")
        val type: String
    ) : V3Event() {
        override fun getTagName() = "lite_status_auth_show"
    }

    class StatusAuthResultEvent(
        @SerializedName("type")
        val type: String,
        @SerializedName("result")
        val result: String
    ) : V3Event() {
        override fun getTagName() = "lite_status_auth_result"
    }

    class StatusBannerFoldEvent(
        @SerializedName("state")
        val state: String
    ) : V3Event() {
        override fun getTagName() = "lite_status_banner_fold"
    }

    /**
     * The duration value is sent unchanged, so its unit is whatever the caller passes through
     * trackDuration.
     */
    class StatusPlayOverEvent(
        @SerializedName("duration")
        val duration: Long
    ) : V3Event() {
        override fun getTagName() = "lite_status_play_over"
    }

    class StatusShareEvent : V3Event() {
        override fun getTagName() = "lite_status_share"
    }
}
