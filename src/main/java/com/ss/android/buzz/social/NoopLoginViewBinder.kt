/*
 * Supplies a login dialog binder that binds nothing: bindLoginDialog ignores all its arguments and
 * never calls the dismiss callback.
 */
package com.ss.android.buzz.social

import com.ss.android.application.social.BaseShareDialog
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.framework.statistic.event2.EventParams

class NoopLoginViewBinder : SocialResultCallback {
    override fun bindLoginDialog(
        view: BaseShareDialog,
        presenter: RegisterContract.RegisterFullView,
        eventParamHelper: EventParams,
            loginFrom: String,
            callback: BaseShareDialog.DismissCallback
    ) {

    }
}
