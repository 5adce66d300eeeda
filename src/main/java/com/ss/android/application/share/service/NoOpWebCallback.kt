/*
 * Implements ShareStateListener by ignoring share events and reporting sharing as disabled for
 * every URL.
 */
package com.ss.android.application.share.service

class NoOpWebCallback : ShareStateListener {
    override fun onShareStart() {
    }

    override fun isShareEnabled(url: String): Boolean {
        return false
    }

    override fun onShareResult(shareType: String?, target: String?, from: String) {
    }
}
