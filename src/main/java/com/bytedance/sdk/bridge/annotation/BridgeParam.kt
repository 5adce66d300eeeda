package com.bytedance.sdk.bridge.annotation

/** A bridge method's argument: the call's param [value] ("__all_params__": all of them). */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeParam(val value: String)
