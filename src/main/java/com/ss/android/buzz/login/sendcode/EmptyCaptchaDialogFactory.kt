/*
 * Returns a plain LoadingDialog in place of a captcha dialog and ignores the phone number,
 * captcha, scenario and callback, so no verify result is ever reported back.
 */
package com.ss.android.buzz.login.sendcode

import androidx.fragment.app.DialogFragment
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.uilib.dialog.LoadingDialog

class EmptyCaptchaDialogFactory: SendCodeDialogFactory {
    override fun createSendCodeDialog(
        phoneName: PhoneNum,
        captcha: String,
        scenario: Int, callBack: VerifyCallback
    ): DialogFragment {
        return LoadingDialog.create(null)
    }
}
