package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

/** Schedules the sync wake-up job. */
public interface SyncWakeJobService {
    void initSyncWakeJob(Context context);
}
