/*
 * Keeps the session-tracking switch in memory, mirrors it to the "applog_stats" preferences, and
 * builds the install info JSON on request. isSessionActive stays false until init has run.
 * setEnabled changes both memory and preferences at once. Install info stays null until
 * prepareInstallInfo runs, and isInstallInfoReady reports whether it has. When the application
 * instance is missing, the switch reads as off and writes reach memory only.
 */
package com.ss.android.framework.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.i18n.business.framework.legacy.service.tracking.SessionTracker;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.deviceregister.DeviceRegister;

import org.json.JSONObject;

/**
 * Whether the app log's session tracking is on (kept in the "applog_stats" preferences) and the
 * install info sent with the log config request.
 */
public final class AppLogSessionTracker implements SessionTracker {
    private static final String KEY_ENABLED = "session_tracker_enabled";

    private volatile boolean initialized;
    private volatile boolean enabled;
    private volatile JSONObject installInfo;

    /** Reads the stored switch; a second call does nothing. */
    @Override
    public void init() {
        if (initialized) {
            return;
        }
        SharedPreferences prefs = prefs();
        // Missing preferences and a never-stored key both mean off.
        enabled = prefs != null && prefs.getBoolean(KEY_ENABLED, false);
        // Set after enabled, so a thread that sees initialized as true also sees the loaded
        // switch.
        initialized = true;
    }

    @Override
    public boolean isSessionActive() {
        return initialized && enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    @Override
    public boolean isInstallInfoEnabled() {
        return true;
    }

    @Override
    public boolean isInstallInfoReady() {
        return installInfo != null;
    }

    /** Collects the install info: the ids, the device and the OS. */
    @Override
    public void prepareInstallInfo() {
        // Starts from the id-only object, so install info is the default info plus the device and
        // OS fields.
        JSONObject info = getDefaultInstallInfo();
        try {
            info.put("device_model", Build.MODEL);
            info.put("device_brand", Build.BRAND);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("os_api", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        // Assigned only once filled, so readers of the volatile field get the complete object.
        installInfo = info;
    }

    @Override
    public JSONObject getInstallInfo() {
        return installInfo;
    }

    /** Just the ids of this install. */
    @Override
    public JSONObject getDefaultInstallInfo() {
        JSONObject info = new JSONObject();
        try {
            // A throw from either id lookup is swallowed and leaves the remaining keys out.
            info.put("device_id", DeviceRegister.getDeviceId());
            info.put("install_id", DeviceRegister.getInstallId());
        } catch (Exception ignored) {
        }
        return info;
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getInstance();
        return context != null ? context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE) : null;
    }
}
