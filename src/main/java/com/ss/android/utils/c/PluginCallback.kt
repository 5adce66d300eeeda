package com.ss.android.utils.c

import android.content.Context
import android.os.Bundle

/**
 * A url handler of a plugin / dynamic module, asked by the schema opener before the app's own
 * routes. Implementations are registered in ServiceRegistry.
 */
interface PluginCallback {
    /** Whether the url belongs to this plugin. */
    fun shouldHandle(uriStr: String?): Boolean

    fun isEnabled(): Boolean

    /**
     * Returns true when the url was consumed. flag tells whether a new task may be launched;
     * extra carries the caller's event params.
     */
    fun handle(context: Context, url: String?, bundle: Bundle?, flag: Boolean, extra: Any?): Boolean
}
