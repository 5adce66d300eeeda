package com.bytedance.crash;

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
}
