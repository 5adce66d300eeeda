/*
 * Secondary language panel whose init only inflates its layout. subLanguageAdapter is lateinit and
 * must be assigned from outside before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.selectlanguage.LanguageSpanDecorator

/**
 * 次语言选择
 */
class SubLanguageSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var subLanguageAdapter: LanguageSpanDecorator

    init {
        View.inflate(context, R.layout.it, this)
    }

}
