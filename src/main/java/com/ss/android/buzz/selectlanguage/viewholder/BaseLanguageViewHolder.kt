/*
 * Base row holder for the language list that paints a row as selected or unselected, switching the
 * three text colours and the background drawable. It reads the state from itemView.isSelected
 * rather than from the entity, so subclasses must set isSelected before calling bind, and the
 * entity argument is not used here. containerView returns itemView for the layout-container
 * extension lookups.
 */
package com.ss.android.buzz.selectlanguage.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LocaleSettingListener
import com.ss.android.framework.locale.SettingLocaleEntity
import kotlinx.android.extensions.LayoutContainer

open class BaseLanguageViewHolder(rootView: View, protected val listener: LocaleSettingListener) : RecyclerView.ViewHolder(rootView), LayoutContainer {

    override val containerView: View
        get() = itemView

    /**
     * The non-null assertions throw unless all three text views exist in the layout.
     */
    open fun bind(localeEntity: SettingLocaleEntity) {
        val context = itemView.context
        if (itemView.isSelected) {
            itemView.findViewById<TextView>(R.id.display_text_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_selected_text))
            itemView.findViewById<TextView>(R.id.display_text_sub_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_selected_text))
            itemView.findViewById<TextView>(R.id.sub_language_text_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_selected_text))
            itemView.setBackgroundResource(R.drawable.language_item_selected_bg)

        } else {
            itemView.findViewById<TextView>(R.id.display_text_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_text))
            // Unselected rows give the second line its own sub-text colour, while selected rows
            // share one colour across all three texts.
            itemView.findViewById<TextView>(R.id.display_text_sub_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_sub_text))
            itemView.findViewById<TextView>(R.id.sub_language_text_view)!!.setTextColor(ContextCompat.getColor(context, R.color.language_item_text))
            itemView.setBackgroundResource(R.drawable.language_item_bg)
        }
    }
}
