package com.ss.android.application.social

import app.buzz.share.lite.R
import com.ss.android.buzz.account.BuzzSignInHintDialog

class BuzzAccountSigninHintBuilder : SigninHintBuilder() {
    override fun build(): SigninHintDialog {
        // The dialog always gets R.style.g_. The builder's styleRes is not passed through, and
        // context must already be set.
        val dialog = BuzzSignInHintDialog(
                context,
                statisticHelper,
                loginFrom,
                alertLabel = alertLabel,
                styleRes = R.style.g_,
                mode = mode,
                logExtra = logExtra,
                flags = flags,
                dismissable = dismissable,
                style = style,
                title = title,
                subtitle = subtitle
        )
        return dialog
    }
}
