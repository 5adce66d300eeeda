package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Device registration, as a local stand-in for the register server: register() makes a random id
 * once, keeps it in the "device_register" preferences and tells the listeners. Callers waiting for
 * an id wait on lock.
 */
public final class DeviceRegisterManager {

    public interface OnDeviceRegisterListener {
        /** success: an id is known; isNew: it was made by this call. */
        void onDeviceRegistered(boolean success, boolean isNew);

        void onDeviceIdChanged(String oldId, String newId);

        void onConfigLoaded(boolean success);
    }

    private static final String PREFS = "device_register";
    private static final String KEY_DEVICE_ID = "device_id";

    public static final Object lock = new Object();
    public static final AtomicReference<String> deviceIdRef = new AtomicReference<>();
    /** Set once a caller has waited for the id, so nobody waits twice. */
    public static volatile boolean waited;
    /** Callers wait longer (4 s instead of 1.5 s) for the first id when set. */
    public static volatile boolean extendedWait;
    public static volatile long lastActiveTime;

    private static final CopyOnWriteArrayList<OnDeviceRegisterListener> sListeners = new CopyOnWriteArrayList<>();

    /** A listener added after registration is told at once. */
    public static void addCallback(OnDeviceRegisterListener listener) {
        if (listener == null) {
            return;
        }
        sListeners.addIfAbsent(listener);
        if (deviceIdRef.get() != null) {
            listener.onDeviceRegistered(true, false);
        }
    }

    public static void removeCallback(OnDeviceRegisterListener listener) {
        sListeners.remove(listener);
    }

    /** The stored device id, or null before the first registration. */
    public static String readDeviceId(Context context) {
        if (context == null) {
            return deviceIdRef.get();
        }
        String id = prefs(context).getString(KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(id)) {
            deviceIdRef.compareAndSet(null, id);
        }
        return id;
    }

    /** Returns the device id, making and storing one on the first call; wakes waiting callers. */
    public static String register(Context context) {
        String id = readDeviceId(context);
        boolean isNew = false;
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_DEVICE_ID, id).apply();
            isNew = true;
        }
        String old = deviceIdRef.getAndSet(id);
        synchronized (lock) {
            lock.notifyAll();
        }
        for (OnDeviceRegisterListener listener : sListeners) {
            if (!id.equals(old)) {
                listener.onDeviceIdChanged(old, id);
            }
            listener.onDeviceRegistered(true, isNew);
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
