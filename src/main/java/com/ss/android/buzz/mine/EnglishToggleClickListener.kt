/*
 * Handles clicks on the settings row that switches the app to English. The switch itself is not
 * clickable, so this listener flips it, stores the new preference, reports it, and then re-applies
 * the current locale.
 */
package com.ss.android.buzz.mine

import android.content.Context
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.app.LocalePreferences

class EnglishToggleClickListener(val fragment: SettingsFragment, val toggle: SwitchCompat) : View.OnClickListener {

    override fun onClick(view: View) {
        // When the app locale is already English the row does nothing, which matches the dimmed,
        // disabled switch the fragment shows in that case.
        if (AppLocaleManager.getInstance().isEnglish()) {
            return
        }
        fragment.trackClick("switch to english")
        val compat = toggle
        // The switch is flipped before it is read, so the branch below acts on the new state: an
        // unchecked switch becomes checked and stores true with an "on" event.
        compat.isChecked = !compat.isChecked
        if (toggle.isChecked) {
            LocalePreferences.getInstance().setEnglishDisplay(true)
            EventReporter.report(fragment.activity, BuzzStatEvents.SwitchToEnglishClickEvent("on", "setting", "bottom"))
        } else {
            LocalePreferences.getInstance().setEnglishDisplay(false)
            EventReporter.report(fragment.activity, BuzzStatEvents.SwitchToEnglishClickEvent("off", "setting", "bottom"))
        }
        val localeManager = AppLocaleManager.getInstance()
        val context: Context? = fragment.context
        AppController.getInstance()
        // The current locale is re-applied after the preference is written, so the English display
        // flag takes effect; the context may be null if the fragment is detached.
        localeManager.setLocale(context, LocaleManager.getInstance().getCurrentLocale())
    }
}
