// Stand-in for the APM SDK's listener of monitor settings.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IConfigListener {
    /** Called with the monitor settings whenever they are set. */
    void onConfigReady(JSONObject config);
}
