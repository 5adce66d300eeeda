/*
 * Implements AppEnvironment by forwarding every call to the AppContextProvider singleton. The
 * singleton is looked up again on each call, so nothing is cached here and changes in it show up
 * at once. Getters pass values through, except that several nullable strings become empty strings;
 * reporting and storage calls are forwarded unchanged.
 */
package com.ss.android.framework.app.config

import android.content.Context
import com.google.gson.JsonObject
import com.ss.android.config.AppEnvironment

class AppContextInfoProvider : AppEnvironment {
    override fun isDebug(): Boolean {
        return AppContextProvider.getInstance().isDebug
    }

    override fun isLoggedIn(): Boolean {
        return AppContextProvider.getInstance().isLoggedIn
    }

    override fun getNumericAppId(): Int {
        return AppContextProvider.getInstance().numericAppId
    }

    override fun getLanguageId(): Int {
        return AppContextProvider.getInstance().languageId
    }

    override fun getVersionCode(): Int {
        return AppContextProvider.getInstance().versionCode
    }

    override fun getUpdateVersion(): Int {
        return AppContextProvider.getInstance().updateVersion
    }

    override fun getInstallTime(): Long {
        return AppContextProvider.getInstance().installTime
    }

    override fun getContext(): Context {
        return AppContextProvider.getInstance().context
    }

    override fun getAppName(): String {
        return AppContextProvider.getInstance().appName
    }

    override fun getVersion(): String {
        return AppContextProvider.getInstance().version
    }

    override fun getDeviceId(): String {
        // A null device id comes back as an empty string, so callers never get null here;
        // versionName, regionCode, cookie, token and hostUrl follow the same rule.
        return AppContextProvider.getInstance().deviceId ?: ""
    }

    override fun getVersionName(): String {
        return AppContextProvider.getInstance().versionName ?: ""
    }

    override fun getAppId(): String {
        // Unlike the defaulted getters, appId, appName, version, abVersion and abFeature are
        // returned as they come, with no fallback.
        return AppContextProvider.getInstance().appId
    }

    override fun getRegionCode(): String {
        return AppContextProvider.getInstance().regionCode ?: ""
    }

    override fun getAbVersion(): String {
        return AppContextProvider.getInstance().abVersion
    }

    override fun getAbFeature(): String {
        return AppContextProvider.getInstance().abFeature
    }

    override fun getCookie(): String {
        return AppContextProvider.getInstance().cookie ?: ""
    }

    override fun getToken(): String {
        return AppContextProvider.getInstance().token ?: ""
    }

    override fun getHostUrl(): String {
        return AppContextProvider.getInstance().hostUrl ?: ""
    }

    /**
     * Null is passed on as is; what happens to it is up to AppContextProvider.
     */
    override fun reportException(e: Exception?) {
        AppContextProvider.getInstance().reportException(e)
    }

    /**
     * Null keys and values are forwarded unchecked, so any validation rests with
     * AppContextProvider.
     */
    override fun putString(key: String?, value: String?) {
        AppContextProvider.getInstance().putString(key, value)
    }

    override fun putJson(tagName: String, jsonObject: JsonObject) {
        AppContextProvider.getInstance().putJson(tagName, jsonObject)
    }
}
