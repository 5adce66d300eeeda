package com.ss.android.buzz.guide

import com.google.gson.annotations.SerializedName

// Constructor arguments are not stored; fields keep fixed defaults unless Gson fills them.
class GuideConfig(
        enable: Boolean = false,
        showAtLaunchedCount: Int = 2,
        maxShowTimes: Int = 1
) {
        @SerializedName("enable")
        val enable: Boolean = false
        /**
         * JSON keys differ from property names: main_page_launched_count and max_trigger_times
         * fill these two fields.
         */
        @SerializedName("main_page_launched_count")
        val showAtLaunchedCount: Int = 2
        @SerializedName("max_trigger_times")
        val maxShowTimes: Int = 1
}
