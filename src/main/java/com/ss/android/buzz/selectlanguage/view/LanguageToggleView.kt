/*
 * Inflates a layout with a SwitchCompat that starts checked when English display is preferred or
 * the app locale's language is "en". It reports later changes to a weakly held
 * LanguageSelectListener, as onItemSelected(1) when checked and 0 when unchecked. Clicks on the
 * wrapper go to DisabledToastClickListener, which inspects this view's switch.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LanguageSelectListener
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocalePreferences
import java.lang.ref.WeakReference

class LanguageToggleView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The listener is held weakly, so once it has been collected, changes are dropped without
     * error.
     */
    private var listenerRef: WeakReference<LanguageSelectListener>? = null

    init {
        View.inflate(context, R.layout.pe, this)

        findViewById<SwitchCompat>(R.id.language_switch_view)!!.apply {
            isChecked = LocalePreferences.getInstance()
                .isEnglishDisplay() || AppLocaleManager.getInstance().locale.language.lowercase() == "en"
        }

        // This is attached after isChecked is set, so the initial value fires no callback. Each
        // change is delivered 300 ms later, using the value captured at the moment of the change.
        findViewById<SwitchCompat>(R.id.language_switch_view)!!.setOnCheckedChangeListener { _, isChecked ->
            postDelayed({
                if (isChecked) {
                    listenerRef?.get()?.onItemSelected(1)
                } else {
                    listenerRef?.get()?.onItemSelected(0)
                }
            }, 300)
        }

        findViewById<LinearLayout>(R.id.switch_wrapper)!!
            .setOnClickListener(DisabledToastClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, this))
    }

    fun setOnLanguageChangedListener(onLanguageChangedListener: LanguageSelectListener) {
        this.listenerRef = WeakReference(onLanguageChangedListener)
    }
}
