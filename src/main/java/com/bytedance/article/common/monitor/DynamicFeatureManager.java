package com.bytedance.article.common.monitor;

import android.util.Log;

import org.json.JSONObject;

/** Request outcomes for the monitor; this build writes them to the log only. */
public final class DynamicFeatureManager {
    private static final DynamicFeatureManager INSTANCE = new DynamicFeatureManager();

    public static DynamicFeatureManager getInstance() {
        return INSTANCE;
    }

    public void reportRequest(String url, int status, String traceId, long duration, JSONObject extra) {
        Log.i("DynamicFeatureManager", "request " + status + " " + duration + "ms " + url);
    }
}
