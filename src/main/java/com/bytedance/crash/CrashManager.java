/*
 * The crash reporter's entry point. init stores the application context and the app's params and,
 * once per process, wraps the default uncaught-exception handler. record keeps a bounded in-memory
 * list of crash and exception entries, which getRecords copies out. The handler records each
 * crash, tells the Java callbacks, then passes the throwable on to the earlier handler. Entries
 * carry a device id only after init has set params.
 */
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

import com.bytedance.crash.collect.ActionBarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash reporter entry: keeps the app context and the app's report params, installs the Java
 * crash handler and records crashes and reported exceptions in memory (this build uploads none).
 */
public final class CrashManager {
    private static final String TAG = "CrashManager";
    /**
     * Cap on kept entries: when a 51st arrives, the oldest one is dropped.
     */
    private static final int MAX_RECORDS = 50;

    public static Context applicationContext;
    public static CrashService params;
    public static final UrlConfig urlConfig = new UrlConfig();
    public static final ActionBarConfig config = new ActionBarConfig();
    public static final CrashCallbackCenter callbackCenter = new CrashCallbackCenter();
    private static final DeviceInfo deviceInfo = new DeviceInfo();
    private static final List<String> records = new ArrayList<>();
    private static boolean javaHandlerInstalled;

    private CrashManager() {
    }

    public static synchronized void init(Context context, CrashService crashParams, boolean javaCrash,
                                         boolean launchCrash, boolean nativeCrash) {
        // Prefers the application context so that a passed Activity is not held, and falls back to
        // the given context when that is null.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        params = crashParams;
        // The flag stops a second init from chaining the handler onto itself.
        if ((javaCrash || launchCrash) && !javaHandlerInstalled) {
            javaHandlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    record("java_crash", thread.getName(), e);
                    for (CrashCallback callback : callbackCenter.javaCallbacks) {
                        callback.onCrash(CrashType.JAVA, null, thread);
                    }
                    // Delegating keeps whatever handler was installed before, and its behaviour,
                    // working.
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
        // Native crashes need the native collector, which this build does not ship.
    }

    /** Records one crash or exception with the device id of the params. */
    public static void record(String type, String message, Throwable t) {
        String deviceId = null;
        // A params implementation that throws must not stop the crash from being recorded, so the
        // id is then left null.
        try {
            deviceId = params == null ? null : params.getDeviceId();
        } catch (Throwable ignored) {
        }
        String entry = type + " did=" + deviceId + " " + message + (t == null ? "" : " " + Log.getStackTraceString(t));
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) {
                records.remove(0);
            }
            records.add(entry);
        }
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static String getSessionId() {
        return params == null ? null : params.getSessionId();
    }

    public static List<String> getRecords() {
        // Returns a copy, so callers can iterate it while new entries are added.
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
