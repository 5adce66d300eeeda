/*
 * Host environment contract that shared code reads for app identity, version, locale, region,
 * channel, device, login session, request credentials and host URL, and uses to store JSON or
 * string values by key and to report exceptions.
 */
package com.ss.android.config;

import android.content.Context;

import com.google.gson.JsonObject;

public interface AppEnvironment {
    Context getContext();

    boolean isDebug();

    String getAppName();

    String getVersionName();

    int getUpdateVersion();

    int getAppId();

    int getVersionCode();

    String getLanguage();

    String getRegionCode();

    String getChannel();

    String getDeviceId();

    boolean isLoggedIn();

    String getSessionId();

    String getUserAgent();

    long getInstallTime();

    int getLanguageId();

    String getCookie();

    String getToken();

    String getHostUrl();

    void putJson(String key, JsonObject jsonObj);

    void putString(String key, String value);

    void reportException(Exception e);
}
