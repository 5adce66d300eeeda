package com.ss.android.buzz.privacy

import android.util.Pair

class NoopPrivacyCallback : PrivacyCallback {
    /**
     * Callbacks are never invoked, so callers waiting on a check result never get one.
     */
    override fun onPasswordChecked(password: String, callback: (Boolean) -> Unit) {
    }

    override fun onParamsChecked(
        params: List<Pair<String, *>?>,
        callback: (Boolean) -> Unit
    ) {
    }

    override fun onClose() {
    }

    override fun onAttach(fragment: PrivacyFragment) {
    }

    override fun onDetach(fragment: PrivacyFragment) {
    }

    override fun onToggle(toOpen: Boolean) {
    }
}
