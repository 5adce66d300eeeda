/*
 * Declares a preparation contract offered both with and without an Application; the nested NoOp
 * satisfies it by doing nothing.
 */
package com.bytedance.i18n.business.framework.init.service

import android.app.Application

interface AppInitializer {
    fun onPrepare()
    fun onPrepareWithApp(application: Application)

    class NoOp : AppInitializer {
        override fun onPrepare() {
            /* do nothing */
        }

        override fun onPrepareWithApp(application: Application) {
        }
    }
}
