/*
 * Records an "account management" click on the given SettingsFragment, then opens the account
 * management screen through SmartRouter.
 */
package com.ss.android.buzz.mine

import android.view.View

import com.bytedance.router.SmartRouter

class AccountManagementClickListener(val fragment: SettingsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.trackClick("account management")
        SmartRouter.buildRoute(fragment.activity, "//buzz/account_management").open()
    }
}
