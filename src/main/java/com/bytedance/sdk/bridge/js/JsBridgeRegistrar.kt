/*
 * Ties an object acting as a JS bridge to a Lifecycle by adding a JsBridgeLifeCycleObserver for it
 * and then registering it with JsBridgeManager; the object also holds a shared BridgeService and
 * nullable callback and spec fields.
 */
package com.bytedance.sdk.bridge.js

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeModule
import com.bytedance.sdk.bridge.JsCallback
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.spec.JsBridgeLifeCycleObserver
import com.bytedance.sdk.bridge.js.spec.JsBridgeSpec

object JsBridgeRegistrar {
    /**
     * Looked up from ServiceManager once, when this object is first initialized.
     */
    @JvmField
    val bridgeService: BridgeService = ServiceManager.getService(BridgeService::class.java)
    @JvmField
    var messageCallback: JsCallback<String>? = null
    @JvmField
    var bridgeSpec: JsBridgeSpec? = null

    /**
     * 自动根据[Lifecycle]组件的生命周期来释放JsBridge对象
     * @param bridgeModule JsBridge所持有的实例对象
     * @param lifecycle 生命周期
     */
    @MainThread
    fun registerJsBridgeWithLifeCycle(bridgeModule: Any, lifecycle: Lifecycle) {
        BridgeLogger.log(JsBridgeManager.TAG, " registerJsBridgeWithLifeCycle " + bridgeModule.javaClass.simpleName)
        // The observer is attached before JsBridgeManager registers the module, and both receive
        // the same module and lifecycle.
        lifecycle.addObserver(JsBridgeLifeCycleObserver(bridgeModule, lifecycle))
        JsBridgeManager.registerJsBridge(bridgeModule, lifecycle)

        if (bridgeModule is BridgeModule) {
        }
    }
}
