/*
 * Declares the operations callers use for the language choice: applying a picked locale, reading
 * the current one, resetting the selection, saving sub-languages and tagging events.
 * LocaleSelectionManager and its forwarding delegate hold the real behaviour. The nested
 * NoOpLocaleSelector does nothing and returns empty or null values, so callers can keep running
 * without the real selector.
 */
package com.ss.android.buzz.selectlanguage.util

import android.content.Context
import com.ss.android.buzz.selectlanguage.LanguageSwitchGate
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.framework.statistic.event.V3Event

/**
 * 语言选择器接口
 * 负责处理用户语言选择和相关操作
 */
interface LocaleSelector {
    /**
     * 获取触发原因
     */
    fun getTriggerReason(): String

    /**
     * 应用语言设置
     */
    fun applyLocale(
        context: Context?,
        entity: SettingLocaleEntity,
        position: String,
        viewTab: String = "",
        fromImmersive: Boolean
    )

    /**
     * 运行模型任务
     */
    fun runModelTask(model: LanguageSwitchGate)

    /**
     * 移除语言ID
     */
    fun removeLocaleId(id: Long)

    /**
     * 检查首次启动语言设置
     */
    fun checkFirstLaunchLanguage()

    /**
     * 重置语言选择
     */
    fun resetLanguageSelection()

    /**
     * 获取当前语言实体
     */
    fun getCurrentLocaleEntity(): SettingLocaleEntity?

    /**
     * 保存子语言列表到本地存储
     */
    fun saveSubLanguages(subLanguages: List<String>)

    /**
     * 在给定事件上附加语言相关参数
     */
    fun appendEventParams(event: V3Event)


    /**
     * 默认空实现
     */
    class NoOpLocaleSelector : LocaleSelector {
        // Returns an empty string, whereas the manager always returns either "after_logout" or
        // "first_active".
        override fun getTriggerReason(): String {
            return ""
        }

        // Reports nothing, leaves the app locale unchanged and queues no task.
        override fun applyLocale(
            context: Context?,
            entity: SettingLocaleEntity,
            position: String,
            viewTab: String,
            fromImmersive: Boolean
        ) {
            // no-op
        }

        override fun runModelTask(model: LanguageSwitchGate) {
            // no-op
        }

        override fun removeLocaleId(id: Long) {
            // no-op
        }

        override fun checkFirstLaunchLanguage() {
            // no-op
        }

        override fun resetLanguageSelection() {
            // no-op
        }

        override fun getCurrentLocaleEntity(): SettingLocaleEntity? {
            // Gives the same null the manager returns when no cached locale matches the app
            // language.
            return null
        }

        override fun appendEventParams(event: V3Event) {
            // no-op
        }

        override fun saveSubLanguages(subLanguages: List<String>) {
            // no-op
        }
    }
}
