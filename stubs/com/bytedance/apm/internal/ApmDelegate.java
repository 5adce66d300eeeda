// Stand-in for the APM SDK's core: holds the init and start settings, the monitor settings and
// the services it registers. Nothing is uploaded; events go to the local monitor log.
package com.bytedance.apm.internal;

import android.os.SystemClock;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.config.ApmInitConfig;
import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.config.TraceSettings;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.bytedance.services.apm.api.IActivityLifeManager;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.apm.api.IConfigListener;
import com.bytedance.services.apm.api.IConfigManager;
import com.bytedance.services.apm.api.ILaunchTrace;
import com.bytedance.services.apm.api.IMonitorLogManager;
import com.bytedance.services.apm.api.IWidget;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmDelegate implements IConfigListener {
    private static final ApmDelegate instance = new ApmDelegate();

    /** Whether the method tracer records which scenes are active. */
    public static boolean methodTraceEnabled;

    public static ApmDelegate getInstance() {
        return instance;
    }

    public volatile boolean initialized;
    public volatile boolean started;
    public ApmInitConfig initConfig;
    public ApmStartConfig startConfig;
    /** Set before init by callers that change the block threshold; copied into the init config. */
    public Long pendingBlockThresholdMs;
    /** Set before init by callers that change the trace switches; copied into the init config. */
    public TraceSettings pendingTraceSettings;
    public IConfigManager configManager;
    public boolean isMainProcess;
    private volatile JSONObject monitorSettings;

    public ApmInitConfig getInitConfig() {
        return initConfig;
    }

    /** A type is on unless the monitor settings turn it off (0). */
    public boolean isServiceEnabled(String type) {
        JSONObject settings = monitorSettings;
        return settings == null || settings.optInt(type, 1) != 0;
    }

    @Override
    public void onConfigReady(JSONObject config) {
        monitorSettings = config;
    }

    /** Starts the widgets of the start settings (in the main process or where they allow it). */
    public Runnable startTask() {
        return new Runnable() {
            @Override
            public void run() {
                ApmStartConfig config = startConfig;
                if (config == null) return;
                for (IWidget widget : config.widgets) {
                    if (ApmContext.isMainProcess() || !widget.isOnlyMainProcess()) {
                        widget.start(ApmContext.context);
                    }
                }
            }
        };
    }

    public static final class MonitorLogService implements IMonitorLogManager {
        private final ApmDelegate delegate;

        public MonitorLogService(ApmDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void logSend(String type, JSONObject log) {
            if (delegate.isServiceEnabled(type)) MonitorLogger.monitorEvent(type, null, null, log);
        }
    }

    public static final class ActivityLifeService implements IActivityLifeManager {
        private final ApmDelegate delegate;

        public ActivityLifeService(ApmDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isForeground() {
            return ActivityLifeObserver.getInstance().isForeground();
        }
    }

    public static final class AgentService implements IApmAgent {
        private final ApmDelegate delegate;

        public AgentService(ApmDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
            if (delegate.isServiceEnabled(serviceName)) ApmAgent.monitorEvent(serviceName, metric, category, extraLog);
        }
    }

    public static final class LaunchTraceService implements ILaunchTrace {
        private final ApmDelegate delegate;
        private long startTime;

        public LaunchTraceService(ApmDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void startTrace() {
            startTime = SystemClock.uptimeMillis();
        }

        /** Does nothing unless startTrace ran first. */
        @Override
        public void endTrace(String name) {
            if (startTime <= 0 || !delegate.isServiceEnabled("launch_trace")) return;
            try {
                JSONObject metric = new JSONObject();
                metric.put("duration", SystemClock.uptimeMillis() - startTime);
                JSONObject category = new JSONObject();
                category.put("name", name);
                ApmAgent.monitorEvent("launch_trace", metric, category, null);
            } catch (JSONException ignored) {
            }
            startTime = 0;
        }
    }
}
