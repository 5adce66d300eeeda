package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.google.gson.annotations.SerializedName;

/** Batch upload settings of the app log; a null field leaves the current value. */
public class TrackingOptions {
    @SerializedName("batch_event_interval")
    public Long batchEventInterval;

    @SerializedName("send_launch_timely")
    public Integer sendLaunchTimely;
}
