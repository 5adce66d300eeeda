package com.bytedance.sdk.bridge.annotation

/** A bridge method's argument that receives the call's [com.bytedance.sdk.bridge.model.BridgeContext]. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeContextParam
