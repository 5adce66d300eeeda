/*
 * Gives DebugConfig a DynamicEventListener whose load and failure callbacks do nothing.
 */
package com.ss.android.buzz.init.dynamics

import com.ss.android.topbuzz.tools.dynamic.base.callback.DynamicEventListener

internal class NoOpLogger : DynamicEventListener {

    override fun onLoaded(tag: String, message: String) {
    }

    override fun onFailed(tag: String, message: String) {
    }
}
