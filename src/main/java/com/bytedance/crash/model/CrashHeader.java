package com.bytedance.crash.model;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.bytedance.crash.collect.ActionBarConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The header of a crash record: device and app fields, then runtime and exit info. */
public final class CrashHeader {
    public final JSONObject json = new JSONObject();

    public static CrashHeader create(ActionBarConfig config) {
        CrashHeader header = new CrashHeader();
        header.put("os", "Android");
        header.put("os_api", Build.VERSION.SDK_INT);
        header.put("debug", config != null && config.debug);
        return header;
    }

    /** Adds every entry of the map; a null map adds nothing. */
    public void append(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Memory and thread figures at the time of the crash. */
    public static void fillRuntimeInfo(CrashHeader header) {
        Runtime runtime = Runtime.getRuntime();
        header.put("java_heap_used", runtime.totalMemory() - runtime.freeMemory());
        header.put("java_heap_max", runtime.maxMemory());
        header.put("thread_count", Thread.activeCount());
    }

    /** How long the process ran before it ended with the crash. */
    public static void fillExitInfo(CrashHeader header) {
        long uptime = SystemClock.uptimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uptime -= Process.getStartUptimeMillis();
        }
        header.put("process_uptime_ms", uptime);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
