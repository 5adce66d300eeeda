/*
 * Opens a gender picker seeded with the gender field's current text. The choice goes to a
 * GenderTextSetter for the same activity.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.buzz.share.lite.R
import com.ss.android.buzz.account.GenderPickDialog

class GenderClickListener(val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If the field or its text is absent, the dialog's gender argument is an empty string.
        val currentText =
            activity.findViewById<EditText>(R.id.account_gender_text)?.let { genderText ->
                genderText.text?.toString()
            } ?: ""
        GenderPickDialog().apply {
            arguments =
                Bundle().apply { putString("gender", currentText) }
            setStyle(0, R.style.a2i)
            callback = GenderTextSetter(activity)
        }.show(activity.supportFragmentManager, "choose gender")
    }
}
