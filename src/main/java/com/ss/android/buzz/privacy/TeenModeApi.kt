package com.ss.android.buzz.privacy

import android.util.Pair

/**
 * Restricted (teen) mode of the account, kept on the server: its switch and its passcode.
 * Callbacks get true (accepted), false (refused) or null (the request failed).
 */
interface TeenModeApi {
    /** Whether a wellbeing passcode guards this account (asked for before logging out). */
    var isEnabled: Boolean

    /** Reads the server's state into BuzzModelConfig.isRestrictedMode, telling the listeners. */
    fun refreshTeenMode()

    fun addFragment(fragment: TeenModeListener)

    fun removeFragment(fragment: TeenModeListener)

    fun notifyTeenModeChanged(isTeenMode: Boolean)

    /** Asks the server whether password is the account's passcode. */
    fun validatePassword(password: String, callback: (Boolean?) -> Unit)

    /** Sends the settings (teen_mode_switch, teen_mode_password, teen_mode_old_password). */
    fun setTeenModeAsync(params: List<Pair<String, *>>, callback: (Boolean?) -> Unit)
}
