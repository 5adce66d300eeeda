/*
 * Implements LocaleSelector by forwarding every call, with its arguments unchanged, to the
 * LocaleSelectionManager singleton. It adds no logic, state or threading of its own. All instances
 * therefore share the manager's cached locale list and the preferences it writes, and every result
 * comes straight from the manager.
 */
package com.ss.android.buzz.selectlanguage.util

import android.content.Context
import com.ss.android.buzz.selectlanguage.LanguageSwitchGate
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.framework.statistic.event.V3Event

/**
 * LocaleSelector的委托实现类
 * 负责转发所有方法调用到LocaleSelectionManager
 */
class LocaleSelectionDelegate : LocaleSelector {

    /**
     * Refers to the singleton object itself. Callers that go through the interface and omit
     * viewTab get its default empty string, which is forwarded to the manager as is.
     */
    private val delegate = LocaleSelectionManager

    override fun getTriggerReason(): String {
        return delegate.getTriggerReason()
    }

    override fun applyLocale(
        context: Context?,
        entity: SettingLocaleEntity,
        position: String,
        viewTab: String,
        fromImmersive: Boolean
    ) {
        delegate.applyLocale(context, entity, position, viewTab, fromImmersive)
    }

    override fun runModelTask(model: LanguageSwitchGate) {
        delegate.runModelTask(model)
    }

    override fun removeLocaleId(id: Long) {
        delegate.removeLocaleId(id)
    }

    override fun checkFirstLaunchLanguage() {
        delegate.checkFirstLaunchLanguage()
    }

    override fun resetLanguageSelection() {
        delegate.resetLanguageSelection()
    }

    override fun getCurrentLocaleEntity(): SettingLocaleEntity? {
        return delegate.getCurrentLocaleEntity()
    }

    override fun saveSubLanguages(subLanguages: List<String>) {
        delegate.saveSubLanguages(subLanguages)
    }

    override fun appendEventParams(event: V3Event) {
        delegate.appendEventParams(event)
    }
}
