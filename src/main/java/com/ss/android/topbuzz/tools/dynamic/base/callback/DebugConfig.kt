package com.ss.android.topbuzz.tools.dynamic.base.callback

/**
 * Debug switch of the dynamic installer. While enabled, DynamicLog writes to listener (or to
 * logcat when no listener is set).
 */
object DebugConfig {
    @JvmField
    @Volatile
    var enabled: Boolean = false

    @JvmField
    var listener: DynamicEventListener? = null
}
