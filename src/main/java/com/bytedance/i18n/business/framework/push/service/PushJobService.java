package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

/** Starts the push background jobs. */
public interface PushJobService {
    boolean sendGcmHeartBeat(Context context);

    void startJob(Context context);
}
