/*
 * Sets up the footer toggle once, when the holder is created. If the app locale is English, the
 * switch is dimmed to 30% opacity and made unclickable and disabled. In either case, the toggle
 * view forwards language changes to the listener.
 */
package com.ss.android.buzz.selectlanguage.viewholder

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LanguageSelectListener
import com.ss.android.buzz.selectlanguage.view.LanguageToggleView
import com.ss.android.utils.app.AppLocaleManager

class LanguageSwitchViewHolder(rootView: View, private val listener: LanguageSelectListener) : RecyclerView.ViewHolder(rootView) {

    init {
        // Lookups use safe calls, so a layout without the toggle or its switch is skipped without
        // error.
        val switchLayout = itemView.findViewById<LanguageToggleView?>(R.id.switch_layout_layout)
        if (AppLocaleManager.getInstance().isEnglish) {
            switchLayout?.findViewById<SwitchCompat>(R.id.language_switch_view)?.alpha = 0.3f
            switchLayout?.findViewById<SwitchCompat>(R.id.language_switch_view)?.isClickable = false
            switchLayout?.findViewById<SwitchCompat>(R.id.language_switch_view)?.isEnabled = false
        }

        switchLayout?.setOnLanguageChangedListener(listener)
    }
}
