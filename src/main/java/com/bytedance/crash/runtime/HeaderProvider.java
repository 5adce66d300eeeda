/*
 * Each call returns a new JSON object, and one eagerly created instance is shared by all callers.
 */
package com.bytedance.crash.runtime;

import com.bytedance.crash.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Builds the header of the reporter's events: the app's common params and the crash time. */
public final class HeaderProvider {
    private static final HeaderProvider instance = new HeaderProvider();

    public static HeaderProvider getInstance() {
        return instance;
    }

    public JSONObject getHeader(long crashTime) {
        JSONObject header = new JSONObject();
        try {
            // When CrashManager.params or its common map is null, the header holds only
            // crash_time.
            Map<String, Object> common = CrashManager.params == null ? null : CrashManager.params.getCommonParams();
            if (common != null) {
                for (Map.Entry<String, Object> entry : common.entrySet()) {
                    header.put(entry.getKey(), entry.getValue());
                }
            }
            // This is written after the common params, so a common "crash_time" key is replaced by
            // the argument; a JSONException returns whatever was added so far.
            header.put("crash_time", crashTime);
        } catch (JSONException ignored) {
        }
        return header;
    }
}
