package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.framework.statistic.AppLog;

import java.util.UUID;

/**
 * Device identity of this install, as a local stand-in for the device-register service: the
 * device id comes from DeviceRegisterManager, the install id is made once per install, and the
 * custom header is kept for the registration request.
 */
public final class DeviceRegister {

    /** Listener of the registration, as registered through the app-log service host. */
    public interface Callback extends DeviceRegisterManager.OnDeviceRegisterListener {
    }

    private static final String PREFS = "device_register";
    private static final String KEY_INSTALL_ID = "install_id";

    public static volatile Context context;
    /** Directory of the app-log files, set by the app-log setup. */
    public static volatile String appLogPath;
    /** Extra header fields sent with the registration. */
    public static final Bundle customHeader = new Bundle();

    private static volatile DeviceRegister sInstance;

    private DeviceRegister(Context context) {
        DeviceRegister.context = context.getApplicationContext();
    }

    public static DeviceRegister getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceRegister.class) {
                if (sInstance == null) {
                    sInstance = new DeviceRegister(context);
                }
            }
        }
        return sInstance;
    }

    /** The registered device id, or null before registration. */
    public static String getDeviceId() {
        String id = DeviceRegisterManager.deviceIdRef.get();
        return id != null ? id : DeviceRegisterManager.readDeviceId(context);
    }

    /** The id of this install, made on first use; null before a context is known. */
    public static String getInstallId() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    public static void addCustomHeader(Bundle bundle) {
        if (bundle != null) {
            synchronized (customHeader) {
                customHeader.putAll(bundle);
            }
        }
    }

    /** The open udid of the device (see AppLog.getOpenUdid); save keeps a new one. */
    public String getOpenUdid(boolean save) {
        return AppLog.getOpenUdid(context, save);
    }
}
