/*
 * Builds the feed engine parameters for the immersive video feed. It passes the shared settings
 * through to CoreEngineParam and adds its own query parameters when extraQueryParams is called.
 */
package com.ss.android.application.buzz.dagger

import com.ss.android.buzz.feed.dagger.CoreEngineParam

class ImmersiveEngineParam(loadMoreType: Int = 1,
                           category: String = "-1",
                           categoryParameter: String = "",
                           categoryConfigMark: String = "general",
                           disableTabRefresh: Boolean = false,
                           loadRemoteWhenStart: Boolean = false,
                           enableDirtySpaceFeature: Boolean = true,
                           enableDislike: Boolean = true,
                           enableDiffDrainPool: Boolean = false,
                           val immersiveMode: Boolean = true,
                           val groupId: Long = -1) : CoreEngineParam(
    loadMoreType,
    category,
    categoryParameter,
    categoryConfigMark,
    loadRemoteWhenStart,
    disableTabRefresh,
    enableDirtySpaceFeature,
    enableDislike,
    enableDiffDrainPool) {

    /**
     * Ignores the base call's return value, writes into the inherited extraQueryKValue map and
     * returns that same map, so values from earlier calls stay in it.
     */
    override fun extraQueryParams(): Map<String, String> {
        super.extraQueryParams()
        if (immersiveMode) {
            extraQueryKValue["mode"] = "video_immersive"
        }

        // The default groupId of -1 leaves "group_id" out, while any id of 0 or more is sent as a
        // decimal string.
        if (groupId >= 0) {
            extraQueryKValue["group_id"] = groupId.toString()
        }

        return extraQueryKValue
    }
}
