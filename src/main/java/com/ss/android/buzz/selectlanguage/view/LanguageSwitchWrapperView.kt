/*
 * Inflates a layout holding a SwitchView and a title, applies an optional switch style and title
 * from XML attributes, and sets the switch's left text to the current locale's display name. The
 * switch starts at state 1 when LocalePreferences reports English display and at 0 otherwise, and
 * this notifies nobody. Later user changes are passed on as onItemSelected(0) or onItemSelected(1)
 * to the listener set through setOnLanguageChangedListener.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable
import com.ss.android.buzz.selectlanguage.LanguageSelectListener
import com.ss.android.buzz.selectlanguage.getCurrentLocaleDisplayName
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.app.LocalePreferences

class LanguageSwitchWrapperView(
    context: Context,
    val attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    private var languageChangedListener: LanguageSelectListener? = null

    init {
        View.inflate(context, R.layout.pb, this)

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, styleable.BuzzLanguageSwitchItem)
            // The switch style is a style resource id, and it is 0 when the attribute is absent.
            val switchId = ta.getResourceId(styleable.BuzzLanguageSwitchItem_bls0SwitchStyle, 0)
            val title = ta.getString(styleable.BuzzLanguageSwitchItem_bls1Title)

            findViewById<SwitchView>(R.id.language_switch_view)!!.apply {
                // The BuzzSwitch values are read from the referenced style rather than from this
                // view's attributes; setAttributes recycles that array itself, so only ta is
                // recycled below.
                this.context.obtainStyledAttributes(
                    switchId,
                    styleable.BuzzSwitch
                ).apply {
                    setAttributes(this)
                }
            }
            if (title != null) {
                findViewById<SSTextView>(R.id.switch_title)!!.text = title
            }

            ta.recycle()
        }

        // This runs after any style has been applied, so a left text set by the style is replaced
        // by the locale name.
        findViewById<SwitchView>(R.id.language_switch_view)!!.setLeftText(getCurrentLocaleDisplayName(context))

        val localePreference = LocalePreferences.getInstance()
        if (localePreference.isEnglishDisplay()) {
            findViewById<SwitchView>(R.id.language_switch_view)!!.setCurrentState(1)
        } else {
            findViewById<SwitchView>(R.id.language_switch_view)!!.setCurrentState(0)
        }

        findViewById<SwitchView>(R.id.language_switch_view)!!.setOnStateChangedListener(object :
            SwitchView.OnStateChangedListener {
            override fun onStateChanged(state: Int) {
                // Only 0 and 1 are forwarded; a null listener or any other state is ignored.
                when (state) {
                    0 -> languageChangedListener?.onItemSelected(0)
                    1 -> languageChangedListener?.onItemSelected(1)
                    else -> {

                    }
                }
            }

        })

    }

    fun setOnLanguageChangedListener(onLanguageChangedListener: LanguageSelectListener) {
        this.languageChangedListener = onLanguageChangedListener
    }

    fun setTitle(titleRes: Int) {
        findViewById<SSTextView>(R.id.switch_title)!!
            .setText(titleRes)
    }
}
