/*
 * Forwards AppLog config callbacks to every registered listener. Listeners live in a HashSet, so
 * adding the same object twice still yields one call per event, and call order is not defined.
 * Only handleConfigUpdate catches listener failures; in onConfigUpdate and onRemoteConfigUpdate a
 * throwing listener ends the loop and the exception reaches the caller.
 */
package com.jalnelin.sdk.util;

import com.bytedance.i18n.business.framework.push.service.AppLogConfigService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.ExceptionReporter;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AppLogListener implements AppLogConfigService {

    /**
     * Membership follows the listeners' equals and hashCode, which both add and remove rely on.
     */
    public Set<AppLog.ConfigUpdateListener> mConfigUpdateListenerList = new HashSet<>();

    public void removeAllAppLogConfigUpdateListeners() {
        mConfigUpdateListenerList.clear();
    }

    @Override
    public void onConfigUpdate() {
        // An exception from one listener stops the remaining ones from being called.
        for (AppLog.ConfigUpdateListener listener : mConfigUpdateListenerList) {
            listener.onConfigUpdate();
        }
    }

    @Override
    public void addAppLogConfigUpdateListener(AppLog.ConfigUpdateListener listener) {
        mConfigUpdateListenerList.add(listener);
    }

    public void removeAppLogConfigUpdateListener(AppLog.ConfigUpdateListener listener) {
        mConfigUpdateListenerList.remove(listener);
    }

    @Override
    public void onRemoteConfigUpdate(boolean isChanged) {
        for (AppLog.ConfigUpdateListener listener : mConfigUpdateListenerList) {
            listener.onRemoteConfigUpdate(isChanged);
        }
    }

    @Override
    public void handleConfigUpdate(JSONObject arg) {
        // Every listener gets the JSON. Each failure is reported and the loop continues.
        for (AppLog.ConfigUpdateListener listener : mConfigUpdateListenerList) {
            try {
                listener.handleConfigUpdate(arg);
            } catch (Exception e) {
                ExceptionReporter.reportException(e);
            }
        }
    }
}
