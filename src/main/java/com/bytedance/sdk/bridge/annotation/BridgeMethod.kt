package com.bytedance.sdk.bridge.annotation

/** Marks a bridge module's method that a page calls by [value]; [privilege] is who may call it ("public",
 * "private"), [sync] how it answers ("ASYNC"). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeMethod(val value: String, val privilege: String = "public", val sync: String = "ASYNC")
