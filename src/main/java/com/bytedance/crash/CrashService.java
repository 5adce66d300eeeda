package com.bytedance.crash;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** App-supplied data attached to every crash report. */
public interface CrashService {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    long getUserId();

    String getSessionId();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();

    /** The user, session, plugin and patch info as header fields (the ones that are set). */
    default Map<String, Object> getExtraParams() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("user_id", getUserId());
        if (getSessionId() != null) extra.put("session_id", getSessionId());
        if (getPluginInfo() != null) extra.put("plugin_info", getPluginInfo());
        if (getPatchInfo() != null) extra.put("patch_info", getPatchInfo());
        return extra;
    }
}
