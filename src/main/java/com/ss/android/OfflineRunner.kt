/*
 * Runs block only when GeckoUpdater.client is set, and otherwise returns without calling it.
 */
package com.ss.android

import com.ss.android.application.app.browser.gecko.GeckoUpdater

fun runIfOfflineReady(block: () -> Unit) {
    if (GeckoUpdater.client == null) {
        return
    }
    block()
}
