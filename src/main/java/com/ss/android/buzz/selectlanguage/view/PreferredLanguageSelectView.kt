/*
 * Main language selection panel. Its init only inflates its layout, and languageModel is a fresh
 * LocaleBundle for each view that this class never reads itself.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.data.LocaleBundle

/**
 * 主语言选择
 */
class PreferredLanguageSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val languageModel = LocaleBundle()

    init {
        View.inflate(context, R.layout.`is`, this)
    }
}
