package com.bytedance.sdk.bridge

/** A receiver of the bridge's [T] messages. */
interface JsCallback<T>
