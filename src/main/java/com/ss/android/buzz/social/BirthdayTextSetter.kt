/*
 * Callback that records a picked birthday in the view model's draft and shows it in the birthday
 * field.
 */
package com.ss.android.buzz.social

import android.widget.EditText
import app.buzz.share.lite.R

class BirthdayTextSetter(val activity: BuzzAccountModifyActivity) :
    Function1<String, Unit> {
    override fun invoke(birthday: String) {
        activity.viewModel.ensureDraft()
        // If the draft is still null, only the field text changes.
        activity.viewModel.draft?.let { buzzModifyProfile ->
            buzzModifyProfile.birthday = birthday
        }
        activity.findViewById<EditText>(R.id.account_birthday_text).setText(birthday)
    }
}
