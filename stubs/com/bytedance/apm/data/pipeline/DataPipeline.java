// Stand-in for the APM SDK's data pipeline: each event goes to the local monitor log as an APM
// event of its type; nothing is uploaded.
package com.bytedance.apm.data.pipeline;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.data.event.PerfEvent;
import com.bytedance.apm.internal.ApmDelegate;

public final class DataPipeline {
    private static final DataPipeline instance = new DataPipeline();

    private DataPipeline() {
    }

    public static DataPipeline getInstance() {
        return instance;
    }

    /** Drops the event when the monitor settings turn its type off. */
    public void handle(PerfEvent event) {
        if (ApmDelegate.getInstance().isServiceEnabled(event.type)) {
            ApmAgent.monitorEvent(event.type, event.metrics, event.categories, event.extra);
        }
    }
}
