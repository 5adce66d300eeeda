// Stand-in for the APM SDK's start settings (given once device info is known).
package com.bytedance.apm.config;

import com.bytedance.apm.MemoryEventListener;
import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.services.apm.api.IWidget;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ApmStartConfig {
    /** Device and app info (aid, app_version, device_id...) sent with every report. */
    public final JSONObject header;
    public final boolean trafficMonitorEnabled;
    /** Where the monitor settings are fetched from. */
    public final List<String> configHosts;
    public final MemoryEventListener memoryEventListener;
    public final List<IWidget> widgets;
    public final IDynamicParams dynamicParams;

    private ApmStartConfig(Builder builder) {
        header = builder.header;
        trafficMonitorEnabled = builder.trafficMonitorEnabled;
        configHosts = builder.configHosts;
        memoryEventListener = builder.memoryEventListener;
        widgets = builder.widgets;
        dynamicParams = builder.dynamicParams;
    }

    public static final class Builder {
        public JSONObject header = new JSONObject();
        public boolean trafficMonitorEnabled;
        public List<String> configHosts = new ArrayList<>();
        public MemoryEventListener memoryEventListener;
        public List<IWidget> widgets = new ArrayList<>();
        public IDynamicParams dynamicParams;

        public Builder setHeader(JSONObject header) {
            if (header != null) this.header = header;
            return this;
        }

        public ApmStartConfig build() {
            return new ApmStartConfig(this);
        }
    }
}
