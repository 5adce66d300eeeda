/*
 * Holds one process-wide application Context in a companion object. setAppContext must run before
 * context is read directly, because an unset lateinit throws on access.
 */
package com.bytedance.hpath

import android.content.Context

internal class AppContextHolder {

    companion object ACCESSOR {
        lateinit var context: Context

        fun setAppContext(appContext: Context) {
            context = appContext
        }

        /**
         * Null until a context has been set.
         */
        fun getAppContext(): Context? = if (this::context.isInitialized) context else null
    }
}
