package com.bytedance.ttnet_wrapper.appinfo;

import com.ss.android.config.AppEnvironment;

/**
 * Exposes an AppEnvironment through the a_2 depend type; every getter reads the environment at
 * call time and nothing is cached.
 */
public final class AppInfoAdapter extends com.bytedance.ttnet.a.a_2 {
    public AppEnvironment appInfo;

    public AppInfoAdapter(AppEnvironment appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public final void sendAppMonitorEvent(String eventName, String category) {
        // Any Throwable from putString is dropped, so sending an event never fails the caller.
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
        // String.valueOf gives text such as "12" for a number, and the string "null" rather than
        // null for a null object.
        return String.valueOf(this.appInfo.getAbFlag());
    }

    @Override
    public final String getDeviceId() {
        return this.appInfo.getDeviceId();
    }

    @Override
    public final String getVersionCode() {
        return String.valueOf(this.appInfo.getVersionCode());
    }

    @Override
    public final String getUpdateVersionCode() {
        return String.valueOf(this.appInfo.getUpdateVersionCode());
    }

    @Override
    public final String getManifestVersionCode() {
        return String.valueOf(this.appInfo.getManifestVersionCode());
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
        return this.appInfo.getUserId();
    }

    @Override
    public final String getAbClient() {
        return this.appInfo.getAbClient();
    }

    @Override
    public final String getAbVersion() {
        return this.appInfo.getAbVersion();
    }

    @Override
    public final String getAppName() {
        return this.appInfo.getAppName();
    }

    @Override
    public final String getAbFeature() {
        return this.appInfo.getAbFeature();
    }

    @Override
    public final String getIId() {
        return this.appInfo.getInstallId();
    }

    @Override
    public final String getUUID() {
        return this.appInfo.getUUID();
    }

    /**
     * Any Throwable from building the adapter or from check yields false, which TTNetInitializer
     * stores as its availability.
     */
    public static boolean registerAppInfo(AppEnvironment appEnv, AppInfoCheck infoCheck) {
        boolean result;
        try {
            result = infoCheck.check(new AppInfoAdapter(appEnv));
        } catch (Throwable th) {
            result = false;
        }
        return result;
    }
}
