package com.bytedance.common.utility;

import android.util.Log;

/** Log level switch of the common utilities; debug logging is on at DEBUG level or lower. */
public final class Logger {
    public static int level = Log.INFO;

    private Logger() {
    }

    public static boolean isDebug() {
        return level <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }
}
