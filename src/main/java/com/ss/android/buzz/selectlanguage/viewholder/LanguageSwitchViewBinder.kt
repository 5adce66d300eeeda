/*
 * Creates the footer row of the language list, which holds the language toggle. All setup happens
 * in the holder's constructor, so the LocaleSnapshot item is never read.
 */
package com.ss.android.buzz.selectlanguage.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LanguageSelectListener
import com.ss.android.buzz.selectlanguage.data.LocaleSnapshot
import me.drakeet.multitype.ItemViewBinder

class LanguageSwitchViewBinder(private val listener: LanguageSelectListener) : ItemViewBinder<LocaleSnapshot, LanguageSwitchViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LanguageSwitchViewHolder {
        val view = inflater.inflate(R.layout.select_language_footer_item, parent, false)
        return LanguageSwitchViewHolder(view, listener)
    }

    /**
     * Left empty because the footer needs no per-item data when bound.
     */
    override fun onBindViewHolder(holder: LanguageSwitchViewHolder, item: LocaleSnapshot) {
    }
}
