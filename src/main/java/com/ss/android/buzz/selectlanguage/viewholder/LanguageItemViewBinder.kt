/*
 * Creates and binds language rows for a multitype list adapter. It also logs a show event for each
 * language the first time its row's visibility state changes.
 */
package com.ss.android.buzz.selectlanguage.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.selectlanguage.LocaleSettingListener
import com.ss.android.buzz.selectlanguage.view.VisibleConstraintLayout
import com.ss.android.framework.locale.SettingLocaleEntity
import me.drakeet.multitype.ItemViewBinder
import java.util.HashSet

class LanguageItemViewBinder(private val listener: LocaleSettingListener) : ItemViewBinder<SettingLocaleEntity, LanguageItemViewHolder>() {

    /**
     * Holds the languages already reported for as long as the binder lives, so each language is
     * logged at most once, even across rebinds and recycling.
     */
    private val reportedLanguages = HashSet<String>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LanguageItemViewHolder {
        val view = inflater.inflate(R.layout.select_language_dialog_item, parent, false)
        return LanguageItemViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: LanguageItemViewHolder, item: SettingLocaleEntity) {
        holder.bind(item)
        (holder.itemView as? VisibleConstraintLayout)?.setOnCompleteVisibleListener {
            val language = item.language
            if (!reportedLanguages.contains(language)) {
                BuzzStatEvents.ChooseLocaleIconShow(language).sendEvent()
                reportedLanguages.add(language)
            }
        }
    }
}
