// Stand-in for the APM SDK's settings manager interface.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IConfigManager {
    void registerConfigListener(IConfigListener listener);

    /** Stores the settings and tells every listener. */
    void setConfig(JSONObject config);

    JSONObject getConfig();
}
