package com.bytedance.apm.fps;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.internal.ApmDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the frame rate measured on a scene to the monitor log (name as FpsTracker uses it). */
public final class DynamicFeatureManager {
    private DynamicFeatureManager() {
    }

    /** Recorded as an "fps" event with the scene as its category, unless "fps" is turned off. */
    public void report(String scene, float fps) {
        if (!ApmDelegate.getInstance().isServiceEnabled("fps")) {
            return;
        }
        try {
            ApmAgent.monitorEvent("fps", new JSONObject().put("fps", fps), new JSONObject().put("scene", scene), null);
        } catch (JSONException ignored) {
        }
    }

    public static final class Holder {
        public static final DynamicFeatureManager INSTANCE = new DynamicFeatureManager();

        private Holder() {
        }
    }
}
