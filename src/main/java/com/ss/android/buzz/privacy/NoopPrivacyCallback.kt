/*
 * Implements TeenModeApi as a no-op: isEnabled always reads false and ignores writes, and every
 * other method returns at once without invoking the callback it receives.
 */
package com.ss.android.buzz.privacy

import android.util.Pair

class NoopPrivacyCallback : TeenModeApi {
    override var isEnabled: Boolean
        get() = false
        set(value) {}

    override fun validatePassword(password: String, callback: (Boolean?) -> Unit) {
    }

    override fun setTeenModeAsync(
        params: List<Pair<String, *>>,
        callback: (Boolean?) -> Unit
    ) {
    }

    override fun refreshTeenMode() {
    }

    override fun addFragment(fragment: TeenModeListener) {
    }

    override fun removeFragment(fragment: TeenModeListener) {
    }

    override fun notifyTeenModeChanged(isTeenMode: Boolean) {
    }
}
