/*
 * Lazily created singleton that forwards intent handling and schema opening to the first
 * IntentLauncher in ServiceRegistry, plus static helpers that read numeric URI query parameters
 * with -1 as the failure value. The openSchema overloads narrow to the five-argument form,
 * defaulting the bundle to null and the flag to false.
 */
package com.ss.android.application.app.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.schema.service.IntentLauncher;
import com.ss.android.framework.statistic.event2.EventParams;

public class SchemaManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * second null check inside the lock stops two threads from each creating one.
     */
    public static volatile SchemaManager instance;

    public static SchemaManager getInstance() {
        if (instance == null) {
            synchronized (SchemaManager.class) {
                if (instance == null) {
                    instance = new SchemaManager();
                }
            }
        }
        return instance;
    }

    public final boolean handleIntent(Context context, Intent intent) {
        return ServiceRegistry.getFirstOrNull(IntentLauncher.class).tryLaunch(context, intent);
    }

    /**
     * Any parse failure gives -1: a missing key makes Integer.valueOf(null) throw, as do "abc" and
     * "3000000000" (beyond int range); a literal "-1" also returns -1.
     */
    public static int getQueryInt(Uri uri, String key) {
        try {
            return Integer.valueOf(uri.getQueryParameter(key)).intValue();
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Turns the -1 result into 0, so ?page=7 gives 7 while a missing, bad or "-1" value gives 0.
     */
    public static int getQueryIntOrDefault(Uri uri, String key, int i) {
        int queryInt = getQueryInt(uri, key);
        if (queryInt == -1) {
            return 0;
        }
        return queryInt;
    }

    public static long getQueryLong(Uri uri, String key) {
        try {
            return Long.valueOf(uri.getQueryParameter(key)).longValue();
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static long getQueryLongOrDefault(Uri uri, String key, long j) {
        long queryLong = getQueryLong(uri, key);
        if (queryLong == -1) {
            return 0;
        }
        return queryLong;
    }

    public final boolean openSchema(Context context, String url, EventParams eventParams) {
        return openSchema(context, url, null, eventParams);
    }

    public final boolean openSchema(Context context, String url, Bundle bundle, EventParams eventParams) {
        return openSchema(context, url, bundle, false, eventParams);
    }

    public final boolean openSchema(Context context, String url, Bundle bundle, boolean flag, EventParams eventParams) {
        return ServiceRegistry.getFirstOrNull(IntentLauncher.class).launch(context, url, bundle, flag, eventParams);
    }
}
