/*
 * Process-wide record of which checkers have succeeded, keyed by each checker's key string.
 * checkOnce runs a checker and records true when it succeeds. getFlag reads the record and gives
 * false for unknown keys. A failed check is not recorded, so later calls try again.
 */
package com.ss.android.application.app.core.util.checker;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AvailabilityCache {
    public static Map<String, Boolean> checkedMap = new ConcurrentHashMap<>();

    public static final Boolean getFlag(String key) {
        Boolean checked = checkedMap.get(key);
        return checked != null ? checked : Boolean.valueOf(false);
    }

    // Runs the checker at most until it succeeds once per key; the key string is used as the lock.
    public static final void checkOnce(Context context, PluginChecker pluginChecker) {
        if (context == null) {
            return;
        }
        // The checker always receives the application context, not the context that was passed in.
        Context applicationContext = context.getApplicationContext();
        if (!getFlag(pluginChecker.getKey()).booleanValue()) {
            synchronized (pluginChecker.getKey()) {
                // The flag is read again under the lock, so a caller that waited behind a
                // successful check skips isAvailable.
                if (!getFlag(pluginChecker.getKey()).booleanValue() && pluginChecker.isAvailable(applicationContext)) {
                    checkedMap.put(pluginChecker.getKey(), Boolean.valueOf(true));
                }
                return;
            }
        }
    }
}
