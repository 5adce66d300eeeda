/*
 * Forwards switch changes to the WebViewDataDirInitializer singleton, so this class can be created
 * as a SwitchListener while the logic and its state stay in one object.
 */
package com.ss.android.application.app.core.webview

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener

class WebViewDataDirDelegate : SwitchListener {
    private val delegate = WebViewDataDirInitializer
    override fun onSwitchChanged(enabled: Boolean, context: Context) {
        delegate.onSwitchChanged(enabled, context)
    }
}
