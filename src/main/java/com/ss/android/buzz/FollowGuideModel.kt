/*
 * Preference-backed store for follow-guide state: a Gson-typed config object plus counters and
 * timestamps for tips already shown. shouldShowFollowIconTip needs three things at once: the
 * config switch, enough days since the last tip, and a minimum main-page launch count from
 * GuideModel. followIconTipShowTime starts at 0, so until it is updated the interval check passes
 * at once.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.guide.GuideModel
import com.ss.android.framework.migration.PreferenceStore

object FollowGuideModel: PreferenceStore() {
    /**
     * Stored under follow_show_guide_config, falling back to a default FollowGuideConfig. The
     * TypeToken subclass keeps the generic type that Gson needs.
     */
    val followGuideConfig =
            ObjectProperty("follow_show_guide_config", FollowGuideConfig(), object : Lazy<TypeToken<FollowGuideConfig>>() {
                override fun create(): TypeToken<FollowGuideConfig> {
                    return FollowGuideConfigTypeToken()
                }
            })
    // indicate the times of follow tab animation has shown
    val followTabAvatarAnimShowTime = IntProperty("follow_tab_avatar_anim_show_time", 0)

    // indicate the time of follow icon tip has shown
    val followIconTipShowTime = LongProperty("follow_icon_tip_show_time", 0L)

    val isUserDoFollowAction = BooleanProperty("is_user_do_follow_action", false)

    fun isFollowIconTipIntervalPassed(): Boolean {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val interval = 24 * 60 * 60 * 1000L
        val current = System.currentTimeMillis()
        // A showGuideIntervalDays of 0 disables the tip entirely. With the default of 3, the gap
        // since followIconTipShowTime must reach 3 × 86,400,000 = 259,200,000 ms. The Long
        // interval keeps the product from overflowing Int.
        if (0 != followGuideConfig.value.showGuideIntervalDays && current - followIconTipShowTime.typedValue >= followGuideConfig.value.showGuideIntervalDays * interval) {
            return true
        }
        return false
    }

    fun shouldShowFollowIconTip(): Boolean {
        return followGuideConfig.value.isShowFollowIconTip &&
                isFollowIconTipIntervalPassed() && // 距离上次展示时间大于阈值
                GuideModel.getMainPageLaunchedCount() >= FollowGuideModel.followGuideConfig.value.showGuideLaunchTimes
    }

    /**
     * Adapts a Kotlin lambda to the BulkAction interface, so bulk preference edits can be passed
     * as a block.
     */
    internal class BulkValuesCallbackAdapter(val block: (BulkEdit) -> Unit) : BulkAction {
        override fun run(bulkValues: BulkEdit) {
            block.invoke(bulkValues)
        }
    }

    override fun getPrefName(): String = "buzz_follow_guide_model"

    /**
     * Version 0 with an empty onMigrate means no migration steps run.
     */
    override fun getMigrationVersion(): Int = 0

    override fun onMigrate(oldVersion: Int) {
    }

    data
    class FollowGuideConfig(
            @SerializedName("is_follow_icon_tip_show")
            var isShowFollowIconTip: Boolean = false,

            @SerializedName("is_follow_tab_tip_show")
            var isShowFollowTabTip: Boolean = false,

            @SerializedName("is_follow_tab_anim_show")
            var isShowFollowTabAvatarAnim: Boolean = false,

            @SerializedName("show_guide_article_position")
            var feedArticlePosition: Int = 3,

            @SerializedName("show_guide_interval_days")
            var showGuideIntervalDays: Int = 3,

            @SerializedName("show_guide_launch_times")
            var showGuideLaunchTimes: Int = 2,

            @SerializedName("show_guide_stay_time")
            var showGuideStayTime: Int = 3,

            @SerializedName("follow_tab_show_tip_anim_times")
            var followTabShowTipAnimTimes: Int = 3
    )

    internal class FollowGuideConfigTypeToken : TypeToken<FollowGuideConfig>()
}
