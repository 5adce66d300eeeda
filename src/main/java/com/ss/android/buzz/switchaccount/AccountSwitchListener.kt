package com.ss.android.buzz.switchaccount

/**
 * Hears how SwitchAccountOperator.addAccount ended: the account that was signed in and stored, or
 * the app's error code (1342001 no activity, 1342010 sign-in failed).
 */
interface AccountSwitchListener {
    fun onSuccess(accountInfo: AccountInfo)
    fun onFail(code: Int)
}
