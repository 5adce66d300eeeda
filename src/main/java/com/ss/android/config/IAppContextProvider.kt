package com.ss.android.config

/**
 * Identity of the running app for crash reports: the registered device id and the logged-in user
 * id (as text; null when unknown).
 */
interface IAppContextProvider {
    fun getDeviceId(): String?

    fun getUserId(): String?
}
