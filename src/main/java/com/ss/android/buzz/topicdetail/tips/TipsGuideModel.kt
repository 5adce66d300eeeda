/*
 * Preference-backed state that decides whether the topic detail posting tip may appear. Callers
 * bump the page count on each entry and call markTipsShown after showing the tip. markUgcClicked
 * turns the tip off for good. shouldShowTips combines these counters with the Gson-stored setting,
 * which falls back to a default TipsGuideSetting.
 */
package com.ss.android.buzz.topicdetail.tips

import com.google.gson.reflect.TypeToken
import com.ss.android.framework.migration.PreferenceStore

object TipsGuideModel : PreferenceStore() {
    // 记录进入话题详情页的总数
    const val PREF_PAGE_COUNT = "__topic_detail_page_count"

    // 记录tips显示的次数
    const val PREF_TIPS_HAS_SHOW_COUNT = "__topic_detail_tips_has_show_count"

    // 上一次展示tips的时间戳
    const val PREF_LAST_SHOW_TIME = "__topic_detail_tips_showed_times"

    // 是否已经点击了ugc按钮
    const val PREF_UGC_CLICK = "__topic_detail_ugc_has_click"

    // 客户端配置信息key
    const val PREF_SETTING = "buzz_topic_detail_tips_setting"

    val pageCountStore = IntProperty(PREF_PAGE_COUNT, 0)
    val tipsShownTimesStore = LongProperty(PREF_LAST_SHOW_TIME, 0L)
    val ugcClickedStore = BooleanProperty(PREF_UGC_CLICK, false)
    val tipsShowCountStore = IntProperty(PREF_TIPS_HAS_SHOW_COUNT, 0)

    val settingStore = ObjectProperty(PREF_SETTING, TipsGuideSetting(), object : PreferenceStore.Lazy<TypeToken<TipsGuideSetting>>() {
        override fun create(): TypeToken<TipsGuideSetting> = TipsGuideSettingTypeToken()
    })
    override fun getPrefName(): String = "___buzz_topic_tips_guide_model"

    override fun getMigrationVersion(): Int = 0

    override fun onMigrate(oldVersion: Int) {
    }

    fun markUgcClicked() {
        ugcClickedStore.setValue(true)
    }

    fun incrementPageCount() {
        pageCountStore.setValue(pageCountStore.typedValue + 1)
    }

    fun markTipsShown() {
        tipsShowCountStore.setValue(tipsShowCountStore.typedValue + 1)
        // This timestamp is the one the day-interval check in shouldShowTips measures from.
        tipsShownTimesStore.setValue(System.currentTimeMillis())
    }

    /**
     * 上次显示Tips时间间隔大于设定的间隔
     * 进入的topic次数不少于设定的次数
     * 滑动位置达到设定的条数
     * 点击过UGC按钮不显示
     * 历史展示tips次数少于设定的最大次数
     * settings enable为true
     */
    fun shouldShowTips(scrollPos: Int): Boolean {
        val setting = settingStore.getValue()
        // With the defaults, a 3-day interval is 259,200,000 ms, and the 24L keeps that product in
        // Long; scrollPos is zero-based, so position 2 gives 3 and meets a scroll count of 3.
        return setting != null &&
            pageCountStore.typedValue >= setting.enterTopicDetailPageCount &&
            System.currentTimeMillis() > tipsShownTimesStore.typedValue + setting.topicDetailShowDayInterval * 24L * 60 * 60 * 1000 &&
            scrollPos + 1 >= setting.topicItemScrollCount &&
            ugcClickedStore.typedValue.not() &&
            tipsShowCountStore.typedValue < setting.topicDetailShowMaxCount &&
            setting.enable
    }

}
