package com.bytedance.i18n.business.framework.init.service

import android.app.Application

/**
 * Told of the app's lifecycle: preparing and starting (without and with the application), then
 * resumed, paused and stopped.
 */
interface AppLifecycleCallback {
    fun onPrepare()

    fun onPrepareWithApp(application: Application)

    fun onStart()

    fun onStartWithApp(application: Application)

    fun onResume(application: Application)

    fun onPause(application: Application)

    fun onStop(application: Application)
}
