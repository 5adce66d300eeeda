/*
 * Binds one selectable language row. It shows the display name, the full name and a check mark
 * when selected, and hides the sub-language line. A click toggles the entity's selected flag in
 * place, rebinds the row and notifies the listener. When the event module is enabled, the language
 * code is appended to the display name in parentheses.
 */
package com.ss.android.buzz.selectlanguage.viewholder

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LocaleSettingListener
import com.ss.android.framework.eventmodule.EventModuleHelper
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.setViewVisible

class LanguageItemViewHolder(rootView: View, listener: LocaleSettingListener) : BaseLanguageViewHolder(rootView, listener) {
    override fun bind(localeEntity: SettingLocaleEntity) {
        // Set again on every bind so the click handler captures the entity currently shown.
        itemView.setOnClickListener {
            localeEntity.selected = !localeEntity.selected
            bind(localeEntity)
            listener.onLocaleSelected(localeEntity, true)
        }
        // Must come before super.bind, which picks colours from itemView.isSelected.
        itemView.isSelected = localeEntity.selected
        itemView.findViewById<TextView>(R.id.sub_language_text_view)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.display_text_view)?.visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.display_text_sub_view)?.visibility = View.VISIBLE
        setViewVisible(itemView.findViewById<SSImageView?>(R.id.is_select), localeEntity.selected)
        itemView.findViewById<TextView>(R.id.display_text_sub_view)!!.text = localeEntity.full_Name

        // Example: display name English with language en becomes English(en).
        itemView.findViewById<TextView>(R.id.display_text_view)!!.text =
                if (EventModuleHelper.getInstance()
                                .isEnabled()
                ) "${localeEntity.display_name}(${localeEntity.language})" else localeEntity.display_name

        super.bind(localeEntity)
    }
}
