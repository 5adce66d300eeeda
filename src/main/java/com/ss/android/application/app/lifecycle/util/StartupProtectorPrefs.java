/*
 * Wraps one lazily opened private SharedPreferences file named startup_protector, with int and
 * long accessors. The first access reads AppStateManager's static context, so that context must
 * already be set.
 */
package com.ss.android.application.app.lifecycle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.application.app.lifecycle.AppStateManager;

public class StartupProtectorPrefs {
    public static volatile SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (StartupProtectorPrefs.class) {
                if (prefs == null) {
                    // The result is discarded; the call is made before the static context is read
                    // on the next line.
                    AppStateManager.getInstance();
                    prefs = AppStateManager.context.getSharedPreferences("startup_protector", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static void putInt(String key, int value) {
        // apply() commits to memory at once and writes to disk asynchronously, so getInt sees the
        // value immediately.
        getPrefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
}
