/*
 * Stores the name of the stats shared-preferences file and a lazily decoded string. getStatsPrefs
 * opens that file in private mode under whatever name statsPrefsName holds at call time.
 */
package com.ss.android.deviceregister.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.deviceregister.core.cache.internal.StringDecoder;

/**
 * Holds the stats preferences name and a lazily decoded, cached value.
 */
@SuppressWarnings("WeakerAccess")
public final class DeviceIdCache {

    public static volatile String statsPrefsName = "applog_stats";

    public static boolean enabled = false;

    public static String cachedDecodedValue;

    public static String getDecodedValue() {
        // Decoding runs only while the cache is null or empty, so later calls return the stored
        // string; two racing threads may each decode and assign.
        if (TextUtils.isEmpty(cachedDecodedValue)) {
            cachedDecodedValue = StringDecoder.decode("c25zc2RrX29wZW51ZGlk");
        }
        return cachedDecodedValue;
    }

    public static SharedPreferences getStatsPrefs(Context context) {
        return context.getSharedPreferences(statsPrefsName, Context.MODE_PRIVATE);
    }
}
