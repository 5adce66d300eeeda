/*
 * Adapts the app environment for TTNet and lets an AppInfoCheck judge it. registerAppInfo wraps
 * the environment in a new adapter and returns the check's verdict. Several getters read the
 * shared common params map rather than the environment, and they return an empty string for a
 * missing key.
 */
package com.bytedance.ttnet_wrapper.appinfo;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.retrofit.BaseApiClient;

/**
 * Exposes an AppEnvironment through the TTNet app-info depend type; every getter reads the
 * environment (or the common request params) at call time and nothing is cached.
 */
public final class AppInfoAdapter extends com.bytedance.ttnet.TTNetAppInfo {
    public AppEnvironment appInfo;

    public AppInfoAdapter(AppEnvironment appInfo) {
        this.appInfo = appInfo;
    }

    /** A value of the common request params (the ids and ab values every api request sends), or "". */
    private static String commonParam(String key) {
        String value = BaseApiClient.getCommonParams().get(key);
        // A key that is present with a null value and a key that is absent both give "", so
        // callers cannot tell them apart.
        return value == null ? "" : value;
    }

    @Override
    public final void sendAppMonitorEvent(String eventName, String category) {
        // Stores the category under the event name in the environment; any Throwable, errors
        // included, is swallowed so that a monitor event never breaks the caller.
        try {
            this.appInfo.putString(eventName, category);
        } catch (Throwable th) {
        }
    }


    @Override
    public final boolean loggerDebug() {
        return this.appInfo.isDebug();
    }

    @Override
    public final String getAbFlag() {
        // The app sends no ab flag of its own; "" when the common params carry none.
        return commonParam("ab_flag");
    }

    @Override
    public final String getDeviceId() {
        return this.appInfo.getDeviceId();
    }

    @Override
    public final String getVersionCode() {
        // String.valueOf renders the value as text; for an int of 120 that is "120".
        return String.valueOf(this.appInfo.getVersionCode());
    }

    @Override
    public final String getUpdateVersionCode() {
        return String.valueOf(this.appInfo.getUpdateVersion());
    }

    @Override
    public final String getManifestVersionCode() {
        return commonParam("manifest_version_code");
    }

    @Override
    public final String getAppId() {
        return String.valueOf(this.appInfo.getAppId());
    }

    @Override
    public final String getVersionName() {
        return this.appInfo.getVersionName();
    }

    @Override
    public final String getChannel() {
        return this.appInfo.getChannel();
    }

    @Override
    public final String getUserId() {
        // Reads the user id from the first AppInfo service in the registry on each call, not from
        // the environment.
        return String.valueOf(ServiceRegistry.getFirst(AppInfo.class).getUserId());
    }

    @Override
    public final String getAbClient() {
        return commonParam("enter_client_ab");
    }

    @Override
    public final String getAbVersion() {
        return commonParam("ab_version");
    }

    @Override
    public final String getAppName() {
        return this.appInfo.getAppName();
    }

    @Override
    public final String getAbFeature() {
        return commonParam("ab_feature");
    }

    @Override
    public final String getIId() {
        return commonParam("iid");
    }

    @Override
    public final String getUUID() {
        return commonParam("uuid");
    }

    public static boolean registerAppInfo(AppEnvironment appEnv, AppInfoCheck infoCheck) {
        boolean result;
        try {
            // Any Throwable from the check, including one thrown by a getter it calls, yields
            // false, so a failing check reads the same as a rejected one.
            result = infoCheck.check(new AppInfoAdapter(appEnv));
        } catch (Throwable th) {
            result = false;
        }
        return result;
    }
}
