/*
 * Builds a CaptchaDialog, packs its inputs into the arguments bundle and attaches the verify
 * callback.
 */
package com.ss.android.buzz.login.sendcode

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ss.android.buzz.login.common.PhoneNum

/**
 * auth code 弹窗
 */
class CaptchaDialogFactory: SendCodeDialogFactory {

    override fun createSendCodeDialog(
        phoneName: PhoneNum,
        captcha: String,
        scenario: Int, callBack: VerifyCallback
    ): DialogFragment {
        return CaptchaDialog().apply {
            // These keys must match the ones CaptchaDialog reads in onAttach; a mismatched key
            // makes it fall back to its defaults.
            arguments = Bundle().apply {
                putParcelable("extra_phone_num", phoneName)
                putString("extra_captcha", captcha)
                putInt("extra_type", scenario)
            }
            onVerifyCallBack = callBack
        }
    }
}
