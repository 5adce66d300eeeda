/*
 * Callback that passes a picked zodiac to the view model's setZodiac and shows the same text in
 * the zodiac field.
 */
package com.ss.android.buzz.social

import android.widget.EditText
import app.buzz.share.lite.R

class ZodiacTextSetter(private val activity: BuzzAccountModifyActivity) :
    Function1<String, Unit> {
    override fun invoke(zodiac: String) {
        activity.viewModel.setZodiac(zodiac)
        activity.findViewById<EditText>(R.id.account_zodiac_text).setText(zodiac)
    }
}
