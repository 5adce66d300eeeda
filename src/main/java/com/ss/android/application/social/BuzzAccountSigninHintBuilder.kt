package com.ss.android.application.social

import app.buzz.share.lite.R
import com.ss.android.buzz.account.BuzzSignInHintDialog

class BuzzAccountSigninHintBuilder : SigninHintBuilder() {
    override fun build(): BaseShareDialog {
        // The dialog always gets R.style.g_. The builder's styleRes is not passed through, and
        // context must already be set. Arguments are positional, in the dialog's parameter order:
        // loginFrom, alertLabel, style res, mode, logExtra, flags, dismissable, style, title,
        // subtitle.
        val dialog = BuzzSignInHintDialog(
                context,
                statisticHelper,
                loginFrom,
                alertLabel,
                R.style.g_,
                mode,
                logExtra,
                flags,
                dismissable,
                style,
                title,
                subtitle
        )
        return dialog
    }
}
