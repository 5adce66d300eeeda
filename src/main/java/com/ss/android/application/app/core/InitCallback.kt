package com.ss.android.application.app.core

/** Hears the app settings once they are fetched (the registry's InitCallback services). */
interface InitCallback {
    fun onInitDone(setting: AppSettings)
}
