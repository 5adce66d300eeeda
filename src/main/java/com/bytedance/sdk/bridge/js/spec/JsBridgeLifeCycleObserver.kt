package com.bytedance.sdk.bridge.js.spec

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.bridge.js.JsBridgeManager

/** Drops [bridgeModule]'s methods from the bridge once its page's [lifecycle] is destroyed. */
class JsBridgeLifeCycleObserver(private val bridgeModule: Any, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        JsBridgeManager.unregisterJsBridge(bridgeModule)
    }
}
