/*
 * Gives AppLifecycleCallback an implementation whose seven methods are all empty, so prepare,
 * start, resume, pause and stop calls return without effect in any order.
 */
package com.bytedance.i18n.business.framework.init.service

import android.app.Application

class AppLifecycleAdapter : AppLifecycleCallback {
    override fun onPrepare() {
    }

    override fun onPrepareWithApp(application: Application) {
    }

    override fun onStart() {
    }

    override fun onStartWithApp(application: Application) {
    }

    override fun onResume(application: Application) {
    }

    override fun onPause(application: Application) {
    }

    override fun onStop(application: Application) {
    }
}
