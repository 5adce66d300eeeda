/*
 * Declares a startup contract of preInit and a Context-taking init; the nested NoOp leaves both
 * empty.
 */
package com.bytedance.i18n.business.framework.lifecycle

import android.content.Context

interface AppCallback {
    fun preInit()

    fun init(context: android.content.Context)

    class NoOp : AppCallback {
        override fun preInit() {
            // Nothing here.
        }

        override fun init(context: Context) {
            // Nothing here.
        }
    }
}
