/*
 * Declares feature switches and config and state objects as typed properties of one preference
 * store, each with a string key and a default. Boolean flags default to false. Each object
 * property pairs a default instance with a PreferenceStore.Lazy whose create() returns a Gson
 * TypeToken for that type. The token classes are named TypeToken subclasses because Gson reads the
 * type argument from a subclass's superclass. The reward classes describe the JSON of the reward
 * login config and state, with @SerializedName mapping JSON keys to Kotlin fields.
 */
package com.ss.android.buzz.ug

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.share.config.ShareVideoConfig
import com.ss.android.buzz.ug.redpacketlogin.ApkSourceConfig
import com.ss.android.buzz.ug.redpacketlogin.AutoHideConfig
import com.ss.android.buzz.ug.redpacketlogin.BackHelperConfig
import com.ss.android.buzz.ug.redpacketlogin.FeedEntranceConfig
import com.ss.android.buzz.ug.redpacketlogin.GuideConfig
import com.ss.android.buzz.ug.redpacketlogin.RedPackageLoginConfig
import com.ss.android.buzz.ug.redpacketlogin.RetryConfig
import com.ss.android.buzz.ug.redpacketlogin.SeckillBannerConfig
import com.ss.android.buzz.ug.redpacketlogin.ShareTimesConfig
import com.ss.android.framework.migration.PreferenceStore

/**
 * The key strings, not the Kotlin names, identify stored values. All keys here are distinct, but
 * only some carry a key_ prefix, so copy each key exactly.
 */
internal object BuzzUgConfigModel : PreferenceStore() {
    // 是否开启使用新版分享短链的开关
    val enableUseNewShareShortUrl = BooleanProperty("enable_use_new_share_short_url", false)
    // 是否开启Ins分享能力
    val enableInsShare = BooleanProperty("enable_ins_share", false)
    // 是否开启Twitter分享能力
    val enableTwitterShare = BooleanProperty("enable_twitter_share", false)

    /**
     * Each object property follows this pattern: a key, a default instance, then a Lazy that
     * creates the token. The token's type argument must match the default's type, here
     * FeedEntranceConfig.
     */
    val diwaliFeedEntranceConfig = ObjectProperty(
        "key_diwali_feed_entrance_config",
        FeedEntranceConfig(),
        object : PreferenceStore.Lazy<TypeToken<FeedEntranceConfig>>() {
            override fun create(): TypeToken<FeedEntranceConfig> = DiwaliFeedEntranceConfigToken()
        }
    )

    val diwaliHomeGuideConfig = ObjectProperty(
        "key_diwali_home_guide_config",
        GuideConfig(),
        object : PreferenceStore.Lazy<TypeToken<GuideConfig>>() {
            override fun create(): TypeToken<GuideConfig> = DiwaliHomeGuideConfigToken()
        }
    )

    /**
     * This one holds a state rather than a config. PreFeedEntranceState has no import, so it
     * resolves from this package.
     */
    val diwaliState = ObjectProperty(
        "key_diwali_state",
        PreFeedEntranceState(),
        object : PreferenceStore.Lazy<TypeToken<PreFeedEntranceState>>() {
            override fun create(): TypeToken<PreFeedEntranceState> = DiwaliStateToken()
        }
    )

    val tabBannerConfig = ObjectProperty(
        "key_tab_banner_config",
        AutoHideConfig(),
        object : PreferenceStore.Lazy<TypeToken<AutoHideConfig>>() {
            override fun create(): TypeToken<AutoHideConfig> = TabBannerConfigToken()
        }
    )

    /**
     * Named w_plan but typed ShareTimesConfig; WPlanStateToken carries that same type.
     */
    val wPlanState = ObjectProperty(
        "w_plan_state",
        ShareTimesConfig(),
        object : PreferenceStore.Lazy<TypeToken<ShareTimesConfig>>() {
            override fun create(): TypeToken<ShareTimesConfig> = WPlanStateToken()
        }
    )

    val seckillBannerConfig = ObjectProperty(
        "key_seckill_banner_config",
        SeckillBannerConfig(),
        object : PreferenceStore.Lazy<TypeToken<SeckillBannerConfig>>() {
            override fun create(): TypeToken<SeckillBannerConfig> = SeckillBannerConfigToken()
        }
    )

    /**
     * Typed RetryConfig despite the preload name; FilePreloadSettingToken matches it.
     */
    val filePreloadSetting = ObjectProperty(
        "key_file_preload_setting",
        RetryConfig(),
        object : PreferenceStore.Lazy<TypeToken<RetryConfig>>() {
            override fun create(): TypeToken<RetryConfig> = FilePreloadSettingToken()
        }
    )

    // 分享界面返回引导配置
    val shareGuideBackConfig = ObjectProperty(
        "share_guide_back_config",
        BackHelperConfig(),
        object : PreferenceStore.Lazy<TypeToken<BackHelperConfig>>() {
            override fun create(): TypeToken<BackHelperConfig> = ShareGuideBackConfigToken()
        }
    )

    // 分享视频界面UI配置
    val shareVideoUiConfig = ObjectProperty(
        "share_video_ui_config",
        ShareVideoConfig(),
        object : PreferenceStore.Lazy<TypeToken<ShareVideoConfig>>() {
            override fun create(): TypeToken<ShareVideoConfig> = ShareVideoUiConfigToken()
        }
    )

    /**
     * This reward pair uses the nested classes and the two tokens declared at the end of this
     * object.
     */
    val rewardLoginConfig = ObjectProperty(
        "reward_login_config",
        RewardUiConfigs(),
        object : PreferenceStore.Lazy<TypeToken<RewardUiConfigs>>() {
            override fun create(): TypeToken<RewardUiConfigs> = RewardLoginConfigToken()
        }
    )

    val rewardLoginState = ObjectProperty(
        "reward_login_state",
        RewardLoginState(),
        object : PreferenceStore.Lazy<TypeToken<RewardLoginState>>() {
            override fun create(): TypeToken<RewardLoginState> = RewardLoginStateToken()
        }
    )

    // 红包登录配置
    val redPackageLoginConfig = ObjectProperty(
        "red_package_login_config",
        RedPackageLoginConfig(),
        object : PreferenceStore.Lazy<TypeToken<RedPackageLoginConfig>>() {
            override fun create(): TypeToken<RedPackageLoginConfig> = RedPackageLoginConfigToken()
        }
    )

    /**
     * Typed ApkSourceConfig, matched by ShareGuideConfigToken.
     */
    val shareGuideConfig = ObjectProperty(
        "share_guide_config",
        ApkSourceConfig(),
        object : PreferenceStore.Lazy<TypeToken<ApkSourceConfig>>() {
            override fun create(): TypeToken<ApkSourceConfig> = ShareGuideConfigToken()
        }
    )

    // 是否开启Youtube分享能力
    val enableYoutubePShare = BooleanProperty("enable_youtube_share", false)

    /**
     * Store name shared by every property of this object.
     */
    override fun getPrefName() = "buzz_ug_sp_model"
    /**
     * With version 0 and an empty onMigrate, no stored data is converted here.
     */
    override fun getMigrationVersion() = 0
    override fun onMigrate(oldVersion: Int) {
    }

    /**
     * Each token is a distinct named subclass so Gson can capture its generic type. Its type
     * argument must stay identical to the type of the property it serves, or values would be read
     * as the wrong class.
     */
    class ShareGuideConfigToken : TypeToken<ApkSourceConfig>()
    class WPlanStateToken : TypeToken<ShareTimesConfig>()
    class TabBannerConfigToken : TypeToken<AutoHideConfig>()
    class DiwaliFeedEntranceConfigToken : TypeToken<FeedEntranceConfig>()
    class DiwaliHomeGuideConfigToken : TypeToken<GuideConfig>()
    class DiwaliStateToken : TypeToken<PreFeedEntranceState>()
    class SeckillBannerConfigToken : TypeToken<SeckillBannerConfig>()
    class RedPackageLoginConfigToken : TypeToken<RedPackageLoginConfig>()
    class FilePreloadSettingToken : TypeToken<RetryConfig>()
    class ShareGuideBackConfigToken : TypeToken<BackHelperConfig>()
    class ShareVideoUiConfigToken : TypeToken<ShareVideoConfig>()

    /**
     * Every field is a nullable string-keyed map and stays null when its JSON key is missing,
     * because Gson keeps the null initial value. For example, {"reward_title_color":{"x":"y"}}
     * fills only rewardTitleColr and leaves the other eight fields null.
     */
    class RewardUiConfigs {

        /**
         * The annotation gives the JSON key, so renaming a Kotlin field such as rewardTitleColr
         * leaves stored data readable as long as the annotation is kept.
         */
        @SerializedName("reward_login_bg_url")
        var rewardLoginBgUrl: HashMap<String, String>? = null

        @SerializedName("reward_title_color")
        var rewardTitleColr: HashMap<String, String>? = null

        @SerializedName("reward_sub_title_color")
        var rewardSubTitleColor: HashMap<String, String>? = null

        @SerializedName("reward_btn_text_color")
        var rewardBtnTextColor: HashMap<String, String>? = null

        @SerializedName("reward_btn_bg_color")
        var rewardBtnBgColor: HashMap<String, String>? = null

        /**
         * These last four maps hold the nested page classes below instead of strings.
         */
        @SerializedName("reward_age_gate_config")
        var rewardAgeGateConfig: HashMap<String, RewardAgeConfig>? = null

        @SerializedName("reward_otp_page_config")
        var rewardOtpPageConfig: HashMap<String, RewardOtpConfig>? = null

        @SerializedName("reward_sign_page_config")
        var rewardSignPageConfig: HashMap<String, RewardSignConfig>? = null

        @SerializedName("reward_profile_page_config")
        var rewardProfilePageConfig: HashMap<String, RewardProfileConfig>? = null
    }

    /**
     * Gson builds this through the no-argument constructor, so a field missing from the JSON keeps
     * its empty string. The val fields are filled only by Gson's reflection.
     */
    class RewardAgeConfig {
        @SerializedName("reward_age_title")
        val rewardAgeTitle = ""

        @SerializedName("reward_age_sub_title")
        val rewardAgeSubTitle = ""

        @SerializedName("reward_age_btn_text")
        val rewardAgeBtnText = ""
    }

    /**
     * Follows the same empty-string default rule as RewardAgeConfig.
     */
    class RewardSignConfig {
        @SerializedName("reward_sign_up_title")
        val rewardSignUpTitle = ""

        @SerializedName("reward_sign_up_btn_text")
        val rewardSignUpBtnText = ""
    }

    class RewardOtpConfig {
        @SerializedName("reward_otp_title")
        val rewardOtpTitle = ""

        @SerializedName("reward_otp_sub_title")
        val rewardOtpSubTitle = ""

        @SerializedName("reward_otp_btn_text")
        val rewardOtpBtnText = ""
    }

    class RewardProfileConfig {
        @SerializedName("reward_profile_btn_text")
        val rewardProfileBtnText = ""
    }

    /**
     * Unlike RewardUiConfigs, both maps start as empty HashMaps, so a default instance can be
     * looked up without a null check.
     */
    class RewardLoginState {
        @SerializedName("reward_login_bg_path")
        val rewardLoginBgPath = HashMap<String, String>()

        @SerializedName("reward_login_bg_last_url")
        val rewardLoginLastUrl = HashMap<String, String>()

        /**
         * A direct map lookup that returns null when style has no entry, for example any style on
         * the default empty map.
         */
        fun getLoginBgPath(style: String): String? {
            return rewardLoginBgPath.get(style)
        }
    }

    /**
     * Tokens for rewardLoginConfig and rewardLoginState, following the same type-matching rule as
     * the tokens above.
     */
    class RewardLoginConfigToken : TypeToken<RewardUiConfigs>()

    class RewardLoginStateToken : TypeToken<RewardLoginState>()
}
