/*
 * Serves fixed ad settings under the preference name ad_model_noop. Most boolean getters return
 * one shared false-default property, and the popup getter returns an int defaulting to 0. Only
 * tracking domains, last show time, draw-ad categories and the personalized-ads choice have their
 * own keys. Migration and setConfig do nothing. The one write path is getAdTracking, whose setter
 * stores a non-null personalized-ads choice.
 */
package com.ss.android.application.article.ad.config

import com.ss.android.framework.migration.PreferenceStore

class AdConfigModel : PreferenceStore(), AdConfigSource {

    /**
     * Returns the same boolDefault object as the other boolean getters, so they all share the
     * bool_noop key and whatever value it holds.
     */
    override fun getSplashAdConfig(): BooleanProperty = boolDefault

    override fun getFeedAdConfig(): BooleanProperty = boolDefault

    override fun getVideoAdConfig(): BooleanProperty = boolDefault

    override fun getBannerAdConfig(): BooleanProperty = boolDefault

    override fun getDetailAdConfig(): BooleanProperty = boolDefault

    override fun getProfileAdConfig(): BooleanProperty = boolDefault

    override fun getSearchAdConfig(): BooleanProperty = boolDefault

    override fun getPopupAdConfig(): IntProperty = intDefault

    override fun getReportConfig(): BooleanProperty = boolDefault

    /**
     * Builds a new property object on every call, each using the ad_config key, an empty list
     * default and the List<String> type from ConfigTypeFactory.
     */
    override fun getTrackingDomains(): ObjectProperty<List<String>> =
        ObjectProperty(adConfigKey, ArrayList(), ConfigTypeFactory())

    override fun getLastShowTime(): LongProperty = lastShowTime

    override fun getDrawAdCategories(): ObjectProperty<List<String>> = drawAdCategories

    override fun getRemoveAdOnRefresh(): BooleanProperty = boolDefault

    override fun getVideoPreloadEnable(): BooleanProperty = boolDefault

    override fun getFeedAdPreloadIn4G(): BooleanProperty = boolDefault

    override fun getDrawAdPreloadIn4G(): BooleanProperty = boolDefault

    /** No ad settings come from a server here: the full-screen ad layer stays off. */
    override fun isNewPatternEnabled(): Boolean = false

    /** No ad settings come from a server here: restricted media is not allowed. */
    override fun isRestrictedMediaAllowed(): Boolean = false

    override fun getPrefName(): String = "ad_model_noop"

    override fun getMigrationVersion(): Int = 0

    override fun onMigrate(oldVersion: Int) {}

    override fun setConfig(appSetting: Any) {}

    private val intDefault = IntProperty("int_noop", 0)

    private val boolDefault = BooleanProperty("bool_noop", false)

    private val stringDefault = StringProperty("string_noop", "")

    private val longDefault = LongProperty("long_noop", 0)

    private val adConfigKey = "ad_config"

    private val lastShowTime = LongProperty("ad_last_show_time", 0)

    /**
     * Unlike getTrackingDomains, this property is built once and the same object is returned each
     * time.
     */
    private val drawAdCategories: ObjectProperty<List<String>> =
        ObjectProperty("draw_ad_categories", ArrayList(), ConfigTypeFactory())

    /** The stored choice whether ads may be personalized. */
    private val personalizedAds = BooleanProperty("personalized_ads_enabled", true)

    private val adTracking = object : AdConfigSource.AdTracking {
        override fun setPersonalizedAdsEnabled(enabled: Boolean?) {
            // A null argument leaves the stored choice unchanged; true or false is written.
            if (enabled != null) {
                personalizedAds.setValue(enabled)
            }
        }
    }

    override fun getAdTracking(): AdConfigSource.AdTracking = adTracking
}
