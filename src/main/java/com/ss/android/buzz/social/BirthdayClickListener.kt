/*
 * Opens a date picker seeded with the birthday field's current text. The picked value comes back
 * through a BirthdayTextSetter bound to the same activity.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.buzz.share.lite.R
import com.ss.android.buzz.account.AccountInfoPickDialog

class BirthdayClickListener(val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If the field or its text is missing, this is an empty string, so the dialog still gets
        // an input argument.
        val dateString =
            activity.findViewById<EditText>(R.id.account_birthday_text)?.let { birthdayText ->
                birthdayText.text?.toString()
            } ?: ""
        AccountInfoPickDialog().apply {
            arguments = Bundle().apply {
                putString("input", dateString)
                putString("enter_from", "birthday")
            }
            setStyle(0, R.style.a2i)
            setCallback(BirthdayTextSetter(activity))
        }.show(activity.supportFragmentManager, "choose Birthday")
    }
}
