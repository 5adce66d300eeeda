/*
 * Forwards the requested search tab name unchanged as a TabSwitchEvent on the default EventBus,
 * then reports success to the bridge caller.
 */
package com.ss.android.buzz.bridge.module.search.impl

import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.bridge.module.search.SearchTabModule
import com.ss.android.buzz.event.TabSwitchEvent
import org.greenrobot.eventbus.EventBus

class SearchTabBridge: SearchTabModule() {
    override fun switchTabModuleBridge(bridgeContext: BridgeContext, searchTab: String) {
        EventBus.getDefault().post(TabSwitchEvent(searchTab))
        bridgeContext.callback(BridgeResult.createSuccessResult(null, "success"))
    }
}
