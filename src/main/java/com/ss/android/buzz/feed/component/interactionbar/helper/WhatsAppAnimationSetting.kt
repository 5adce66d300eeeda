/*
 * Holds the pulse tuning read by WhatsAppAnimationStrategy, with one Gson key per field; the
 * interval and duration are milliseconds, as delay and setDuration read them.
 */
package com.ss.android.buzz.feed.component.interactionbar.helper

import com.google.gson.annotations.SerializedName

data class WhatsAppAnimationSetting(
    @SerializedName("start_interval")
    val mAnimationStartInterval: Long = 4000,
    @SerializedName("max_execute_time")
    val mMaxStrategyTriggerTime: Int = 2,
    @SerializedName("repeat_count")
    val mAnimationRepeatCount: Int = 8,
    @SerializedName("duration")
    val mAnimationDuration: Long = 600,
    @SerializedName("enable")
    var isOpenStrategy: Boolean = false
)
