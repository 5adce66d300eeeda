/*
 * Callback that stores the picked gender's Int value in the draft, while the field shows the
 * display string.
 */
package com.ss.android.buzz.social

import android.widget.EditText
import app.buzz.share.lite.R

class GenderTextSetter(val activity: BuzzAccountModifyActivity) :
    Function2<String, Int, Unit> {
    override fun invoke(gender: String, genderValue: Int) {
        val viewModel = activity.viewModel
        viewModel.ensureDraft()
        // A null draft skips only this store.
        viewModel.draft?.gender = genderValue
        activity.findViewById<EditText>(R.id.account_gender_text).setText(gender)
    }
}
