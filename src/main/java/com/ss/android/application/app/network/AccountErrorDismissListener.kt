/*
 * Handles sign-in clicks for AccountErrorDialog: it ignores null views and throttles repeat taps
 * by duration, then dismisses the owner and runs its dismissAction.
 */
package com.ss.android.application.app.network

import android.view.View
import com.ss.android.uilib.ThrottledClickListener

class AccountErrorDismissListener(
    val owner: AccountErrorDialog,
    duration: Long = ThrottledClickListener.DOUBLE_TAP_TIMEOUT
) : ThrottledClickListener(duration) {
    override fun onThrottledClick(v: View?) {
        if (v == null) {
            return
        }
        owner.dismiss()
        owner.dismissAction?.invoke()
    }
}
