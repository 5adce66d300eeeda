/*
 * Adapts static app configuration to the AppEnvironment interface through one instance reached by
 * getInstance, since the constructor is private. Most getters return static fields of AppConfig or
 * ApiEndpoints, often under a different member name. Identity values are fetched from the
 * registered ServiceHost on every call, the context comes from BaseApplication, and several
 * getters return fixed values. Two reporting methods forward data: putJson turns a Gson JsonObject
 * into a V3Event tagged with the given name, and putString parses a JSON string for MonitorLogger,
 * dropping it on any failure.
 */
package com.ss.android.framework.app.config;

import android.content.Context;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.bytedance.common.utility.Logger;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonObject;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;
import com.ss.android.utils.app.LazySingleton;

import org.json.JSONObject;

public final class AppCommonConfig implements AppEnvironment {
    /**
     * Volatile and public, so getInstance reads whichever holder is current; create() is the only
     * place in this class that calls the private constructor.
     */
    public static volatile LazySingleton<AppCommonConfig> holder = new LazySingleton<AppCommonConfig>() {
        @Override
        public final AppCommonConfig create() {
            return new AppCommonConfig();
        }
    };

    private AppCommonConfig() {
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getAppName() {
        return AppConfig.APP_NAME;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getHostUrl() {
        return ApiEndpoints.logSettingsHostUrl;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getChannel() {
        return AppConfig.hostPrefix;
    }

    /**
     * Returns the static AppConfig.regionCode, not a ServiceHost value; the ServiceHost device id
     * is what getVersionName returns.
     */
    @Override // com.ss.android.config.AppEnvironment
    public final String getDeviceId() {
        return AppConfig.regionCode;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getVersionName() {
        // Returns ServiceHost.getDeviceId(), which in AppLogServiceImpl yields the device id or "".
        // A ServiceHost must be registered, because the lookup result is used without a null
        // check.
        return ServiceRegistry.getFirstOrNull(ServiceHost.class).getDeviceId();
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getCookie() {
        return null;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final int getAppId() {
        return AppConfig.timeoutSeconds;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final int getUpdateVersion() {
        return AppConfig.retryLimit;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final int getLanguageId() {
        return AppConfig.platformId;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getLanguage() {
        return AppConfig.platformName;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getToken() {
        // ServiceHost.getInstallId() returns the install id, or "" when it is unknown.
        return ServiceRegistry.getFirstOrNull(ServiceHost.class).getInstallId();
    }

    /**
     * Not part of AppEnvironment. Like getToken, it needs a registered ServiceHost, whose
     * getUserId in AppLogServiceImpl reads the server user id from ServiceBridge.
     */
    public final String getUserId() {
        return ServiceRegistry.getFirstOrNull(ServiceHost.class).getUserId();
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getSessionId() {
        return null;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final long getInstallTime() {
        return 0L;
    }

    /**
     * Derived from the same field getUpdateVersion returns: a retryLimit of 3 gives 30 here and 3
     * there.
     */
    @Override // com.ss.android.config.AppEnvironment
    public final int getVersionCode() {
        return AppConfig.retryLimit * 10;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getUserAgent() {
        return null;
    }

    /**
     * Reports a logged-in state on every call, whatever the real account state.
     */
    @Override // com.ss.android.config.AppEnvironment
    public final boolean isLoggedIn() {
        return true;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final String getRegionCode() {
        return null;
    }

    @Override // com.ss.android.config.AppEnvironment
    public final boolean isDebug() {
        return Logger.isDebug();
    }

    @Override // com.ss.android.config.AppEnvironment
    public final void reportException(Exception exc) {
        ExceptionReporter.reportException(exc);
    }

    @Override // com.ss.android.config.AppEnvironment
    public final void putJson(final String tagName, JsonObject params) {
        // The anonymous subclass captures tagName, so each call builds a fresh event carrying its
        // own tag. params must be non-null because it is serialized with toString before being
        // merged into the event.
        V3Event v3Event = new V3Event() {
            @Override
            public final String getTagName() {
                return tagName;
            }
        };
        v3Event.combineJsonObjectV3(params.toString());
        EventReporter.report(v3Event);
    }

    @Override // com.ss.android.config.AppEnvironment
    public final void putString(String eventName, String jsonData) {
        // Malformed jsonData makes the JSONObject constructor throw; that and any error from
        // MonitorLogger are swallowed, so the event is silently lost.
        try {
            MonitorLogger.monitorEvent(eventName, new JSONObject(jsonData), null, null);
        } catch (Throwable ignored) {
        }
    }

    public static AppCommonConfig getInstance() {
        return holder.get();
    }
}
