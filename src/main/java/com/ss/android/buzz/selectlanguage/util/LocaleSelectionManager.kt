/*
 * Manages the app's language choice. It builds and caches an ordered list of inbuilt locales,
 * reports the locale the user submits, switches the app locale and writes related flags to
 * AccountPrefs, BuzzModelConfig and LocalePreferences. applyLocale is the main path: it clears the
 * topic cache, logs the submit event while the old locale is still active, sets the new locale,
 * then marks the selection and queues a LanguageSelected task. resetLanguageSelection clears the
 * languageChecked flag, so the next applyLocale takes its first-selection branch.
 */
package com.ss.android.buzz.selectlanguage.util

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.context.UserContextDispatcher
import com.ss.android.buzz.event.BuzzStatEvents.ChooseLocaleSubmitEvent
import com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider
import com.ss.android.buzz.selectlanguage.LanguageSwitchGate
import com.ss.android.buzz.selectlanguage.SelectLanguageStore
import com.ss.android.buzz.selectlanguage.data.InbuiltLocaleEntity
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocalePreferences
import com.ss.android.utils.app.LocaleUtils
import com.ss.android.utils.context.IUserContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 专门负责Locale的选择逻辑
 */
object LocaleSelectionManager : LocaleSelector {
    /**
     * Stays null until the first getCachedLocales call and is never cleared afterwards. Every
     * caller therefore shares the same entity objects, including their selected flags.
     */
    private var cachedInbuiltLocales: ArrayList<InbuiltLocaleEntity>? = null

    override fun getTriggerReason(): String {
        // Reads isLanguageSelected, which is not the languageChecked flag that applyLocale and
        // resetLanguageSelection write.
        return if (AccountPrefs.accessor.isLanguageSelected()) "after_logout" else "first_active"
    }

    private fun getCachedLocales(): ArrayList<InbuiltLocaleEntity> {
        // The list is built once and reused. Later changes to the supported languages or to
        // hasSelectEnglishOption are not picked up.
        if (cachedInbuiltLocales == null) {
            cachedInbuiltLocales = buildInbuiltLocales()
        }
        return cachedInbuiltLocales!!
    }

    override fun resetLanguageSelection() {
        LocalePreferences.getInstance().secondLanguagesSetting.setValue(ArrayList())
        BuzzModelConfig.selectSubLanguageUseridList.value = arrayListOf()
        BuzzModelConfig.isShowSubLanguageCardWithoutLogin.value = false
        // With languageChecked false, the next applyLocale always sets the locale, and
        // logLanguageSelection leaves originalLanguage out.
        AccountPrefs.accessor.setLanguageChecked(false)
    }

    override fun getCurrentLocaleEntity(): SettingLocaleEntity? {
        val language = AppLocaleManager.getInstance().locale.language
        // Matching uses only the language code. If both en_in and en_us are cached, whichever
        // comes first in list order is returned. Returns null when nothing matches.
        return getCachedLocales().firstOrNull { it.localeEntity.language == language }?.localeEntity
    }

    override fun checkFirstLaunchLanguage() {
        // The body runs only while the preference is false, and it flips the preference to true
        // first, so later calls do nothing. The !! throws if the preference has no value.
        if (!AccountPrefs.languageChecked.typedValue!!) {
            AccountPrefs.languageChecked.setValue(true)
            val locale = LocaleUtils.toLocaleString(AppLocaleManager.getInstance().locale)
            if (!TextUtils.isEmpty(locale)) {
                if (locale.equals("en_in", ignoreCase = true)) {
                    if (locale.equals("default_in", ignoreCase = true)) {
                        AccountPrefs.accessor.setLanguageChecked(true)
                    }
                }
            }
        }
    }

    fun listLocaleEntities(): List<SettingLocaleEntity> {
        val curLocaleString = LocaleUtils.toLocaleString(AppLocaleManager.getInstance().locale)
        val locales = getCachedLocales()
        val localeEntities = ArrayList<SettingLocaleEntity>(locales.size)
        locales.forEach { item ->
            item.localeEntity.selected = TextUtils.equals(
                SettingLocaleEntity.toLocaleString(item.localeEntity).toLowerCase(),
                curLocaleString.toLowerCase()
            )
            localeEntities.add(item.localeEntity)
        }
        return localeEntities
    }

    private fun buildInbuiltLocales(): ArrayList<InbuiltLocaleEntity> {
        // Example: supported ["hi", "en_in"], inbuilt [en_in, hi, bn], option not 1. "hi" takes
        // hi, then "en_in" removes en_in without adding it, and bn is appended, giving [hi, bn].
        val allLocales = ArrayList(ServiceRegistry.getFirst(InbuiltLocaleProvider::class.java).getInbuiltLocales())
        val supportedLocales = arrayListOf<InbuiltLocaleEntity>()
        val localeManager = AppLocaleManager.getInstance()
        localeManager.supportedLanguages.forEach { lang ->
            // 每种支持的语言只取第一个匹配的内置语言，并将其从剩余列表中移除
            val iterator = allLocales.iterator()
            while (iterator.hasNext()) {
                val inbuiltLocale = iterator.next()
                if (!TextUtils.equals(lang, inbuiltLocale.key)) {
                    continue
                }
                if (inbuiltLocale.key == "en_in") {
                    ServiceRegistry.getFirst(PolarisTaskCallback::class.java)
                    // en_in is listed only when hasSelectEnglishOption equals 1.
                    if (BuzzModelConfig.hasSelectEnglishOption.value == 1 && inbuiltLocale.key == "en_in") {
                        supportedLocales.add(inbuiltLocale)
                    }
                } else {
                    supportedLocales.add(inbuiltLocale)
                }

                // Removal happens even when en_in was skipped, so it is not added back later with
                // the leftovers.
                iterator.remove()
                break
            }
        }
        // Appends inbuilt locales with no supported match, and duplicates beyond the first match,
        // in provider order.
        if (allLocales.isNotEmpty()) {
            supportedLocales.addAll(allLocales)
        }
        return supportedLocales
    }

    override fun runModelTask(model: LanguageSwitchGate) {
        // Returns at once. reset runs on the API dispatcher inside GlobalScope, so it is not tied
        // to any caller's lifecycle.
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            model.reset()
        }
    }

    override fun removeLocaleId(id: Long) {
        (BuzzModelConfig.selectSubLanguageUseridList.value as? MutableList<Long>).apply {
            this?.remove(id)
            BuzzModelConfig.selectSubLanguageUseridList.value = this
        }
    }

    override fun appendEventParams(event: V3Event) {
        var map = mutableMapOf<String, Any>()
        // Each flag is written as 1 or 0 and merged into the event's existing parameters.
        map["show_language"] = if (SelectLanguageStore.isSelectLanShown()) 1 else 0
        map["select_language"] = if (AccountPrefs.accessor.isLanguageChecked()) 1 else 0
        event.combineMapV3(map)
    }

    override fun saveSubLanguages(subLanguages: List<String>) {
        // Replaces the whole stored list rather than merging with it.
        LocalePreferences.getInstance().secondLanguagesSetting.setValue(subLanguages)
    }

    fun logLanguageSelection(
        entity: SettingLocaleEntity,
        context: Context?,
        position: String,
        viewTab: String
    ) {
        // 上报语言切换埋点
        val event = ChooseLocaleSubmitEvent(position)
        event.chooseLanguage = SettingLocaleEntity.toLocaleString(entity)
        // Set only when a language was already chosen. Because applyLocale logs before switching,
        // this holds the old locale in lowercase.
        if (AccountPrefs.accessor.isLanguageChecked()) {
            event.originalLanguage =
                LocaleUtils.toLocaleString(AppLocaleManager.getInstance().locale).lowercase()
        }
        // Reports only "en" or "other", not the actual display language.
        if (LocalePreferences.getInstance().isEnglishDisplay) {
            event.interfaceLanguage = "en"
        } else {
            event.interfaceLanguage = "other"
        }

        EventReporter.report(context, event)
    }

    override fun applyLocale(
        context: Context?,
        entity: SettingLocaleEntity,
        position: String,
        viewTab: String,
        fromImmersive: Boolean
    ) {
        // Clears cached topic data before anything else, since topics depend on the locale.
        ServiceRegistry.getFirst(TopicDataSource::class.java).clearCache()
        val locale = LocaleUtils.parseLocale(SettingLocaleEntity.toLocaleString(entity))
        // Logs before setLocale so that originalLanguage still reflects the previous locale.
        logLanguageSelection(entity, context, position, viewTab)
        if (AccountPrefs.accessor.isLanguageChecked()) {
            val localeManager = AppLocaleManager.getInstance()
            // Example: already checked, app on en_US, entity en_US, fromImmersive false. The
            // locale stays as it is, but the flags below are still set and the task is still
            // queued.
            if (localeManager.getLocale() != locale || fromImmersive) {
                AccountPrefs.accessor.setLanguageChecked(true)
                AppLocaleManager.getInstance().setLocale(context, locale)
            }
        } else {
            AccountPrefs.accessor.setLanguageChecked(true)
            AppLocaleManager.getInstance().setLocale(context, locale)
        }
        // A picked language lets the feeds ask the server at once and load more.
        BuzzModelConfig.firstSelectLanguage.value = true
        BuzzModelConfig.hasSelectLanguage.value = true
        val languageKey = SettingLocaleEntity.toLocaleString(entity)
        // The key is the same string that was reported as chooseLanguage.
        UserContextDispatcher.addPendingTask(
            IUserContext.PendingTask(IUserContext.Task.LanguageSelected, languageKey),
            true
        )
    }
}
