/*
 * Answers a bridge state request by reading the location from the first registered LocationInfo
 * service inside a coroutine and sending it back as the "state" field of a success result.
 * Conflicts are handled only when the context is a JsBridgeContext whose web view is an SSWebView;
 * in any other case nothing happens.
 */
package com.ss.android.buzz.appinfo.impl

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.appinfo.AppInfoBridgeModule
import com.ss.android.framework.hybird.SSWebView
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class LocationStateMethod : AppInfoBridgeModule() {
    override fun getState(bridgeContext: BridgeContext) {
        (bridgeContext.getActivity() as? AppCompatActivity)?.run{
            // The work runs on ThreadPools.apiDispatcher, added to the activity's coroutine
            // context.
            CoroutineScope(this.coroutineContextOf() + ThreadPools.apiDispatcher).launch {
                val locationJob = ServiceRegistry.getFirst(LocationInfo::class.java).getLocation()
                val result = JSONObject().apply {
                    // Whatever getLocation returns goes into the result unchanged.
                    put("state", locationJob)
                }
                bridgeContext.callback(BridgeResult.success(result))
            }
        }
    }

    override fun dealWithConflict(bridgeContext: BridgeContext) {
        ((bridgeContext as? JsBridgeContext)?.getWebView() as? SSWebView)?.requestDisallowIntercept()
    }
}
