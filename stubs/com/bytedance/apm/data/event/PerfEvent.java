// Stand-in for the APM SDK's performance event: a type and scene with metrics, categories and
// extra values.
package com.bytedance.apm.data.event;

import org.json.JSONObject;

public final class PerfEvent {
    public final String type;
    public final String scene;
    public final JSONObject metrics;
    public final JSONObject categories;
    public final JSONObject extra;

    public PerfEvent(String type, String scene, JSONObject metrics, JSONObject categories, JSONObject extra) {
        this.type = type;
        this.scene = scene;
        this.metrics = metrics;
        this.categories = categories;
        this.extra = extra;
    }
}
