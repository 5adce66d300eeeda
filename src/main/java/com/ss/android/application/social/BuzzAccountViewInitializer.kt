/*
 * Wires a sign-in hint dialog to its register presenter. It may turn off showTiktokLogin, gives
 * the presenter event params, an empty event map and the page source "me", then binds the dialog
 * back as the presenter's view.
 */
package com.ss.android.application.social

import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.BuzzSignInHintDialog
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.social.SocialResultCallback
import com.ss.android.framework.statistic.event2.EventParams

class BuzzAccountViewInitializer : SocialResultCallback {
    override fun bindLoginDialog(view: BaseShareDialog, presenter: RegisterContract.RegisterFullView, eventParamHelper: EventParams, loginFrom: String, dismissCallback: BaseShareDialog.DismissCallback?) {
        // Any other dialog type is ignored, so nothing gets bound.
        if (view is BuzzSignInHintDialog) {
            if (!BuzzModelConfig.enableTtLogin.isEnabled()) {
                view.showTiktokLogin = false
            }
            // Must be assigned before the presenter calls below.
            view.presenter = presenter
            view.presenter.trackEvent(eventParamHelper)
            view.presenter.sendEventParams(linkedMapOf<String, Any>())
            view.presenter.setPageSource("me")
            view.presenter.bindRegisterView(view)

            // A null callback leaves the dialog's current dismissCallback as it is.
            if (dismissCallback != null) {
                view.dismissCallback = dismissCallback
            }
        }
    }

}
