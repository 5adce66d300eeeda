package com.bytedance.crash;

import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Log sink of the crash reporter. */
public final class CrashLogger {
    public static final CrashLogger INSTANCE = new CrashLogger();
    private static final String TAG = "CrashLogger";

    private final Map<Throwable, Boolean> logged = Collections.synchronizedMap(new WeakHashMap<Throwable, Boolean>());

    private CrashLogger() {
    }

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs t; true the first time a throwable is seen, so it is also reported once. */
    public boolean logError(Throwable t) {
        if (t == null) {
            return false;
        }
        Log.e(TAG, String.valueOf(t.getMessage()), t);
        return logged.put(t, Boolean.TRUE) == null;
    }
}
