/*
 * Relays an input-visibility flag from web content to the app as a MuteEvent on the default
 * EventBus, then reports success.
 */
package com.ss.android.buzz.bridge.module.search.impl

import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.bridge.module.search.SearchInputModule
import com.ss.android.buzz.event.MuteEvent
import org.greenrobot.eventbus.EventBus

class SearchInputVisibleBridge: SearchInputModule() {
    override fun switchInputVisible(bridgeContext: BridgeContext, inputVisible: String?) {
        // Only the exact string "1" means visible; null, "0" or "true" all give false.
        val isInputVisible = inputVisible == "1"
        EventBus.getDefault().post(MuteEvent(isInputVisible))
        bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
    }
}
