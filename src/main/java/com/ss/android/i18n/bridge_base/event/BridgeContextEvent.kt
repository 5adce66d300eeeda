/*
 * Carries a bridge call's context to EventBus subscribers.
 */
package com.ss.android.i18n.bridge_base.event

import com.bytedance.sdk.bridge.model.BridgeContext

class BridgeContextEvent(@JvmField val bridgeContext: BridgeContext)
