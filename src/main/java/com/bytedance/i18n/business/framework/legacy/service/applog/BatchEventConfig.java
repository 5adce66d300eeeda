package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.google.gson.annotations.SerializedName;

/** Batch event settings parsed from the app log config JSON. */
public class BatchEventConfig {
    @SerializedName("batch_event_interval")
    public Long batchEventInterval;

    @SerializedName("send_launch_timely")
    public Integer sendLaunchTimely;
}
