// Stand-in for the APM SDK's file reporter (not served here): the files it is given are listed in
// the local monitor log; nothing is uploaded.
package com.bytedance.apm.report;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApmReporter {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Lists the files (paths) of a scene, with the platform, device id (under the key "channel")
     * and type, while enabled.
     */
    public void report(String platform, String deviceId, String type, List<String> files,
                       String scene, Map<String, String> params, Runnable callback) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject log = new JSONObject();
            log.put("platform", platform);
            log.put("channel", deviceId);
            log.put("type", type);
            log.put("scene", scene);
            log.put("files", new JSONArray(files));
            MonitorLogger.log("apm_file_report", log, null, null);
        } catch (JSONException e) {
            // nothing to log
        }
        if (callback != null) {
            callback.run();
        }
    }
}
