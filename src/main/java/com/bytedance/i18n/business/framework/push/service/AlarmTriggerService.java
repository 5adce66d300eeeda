package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

/** Uploads when the push alarm last fired. */
public interface AlarmTriggerService {
    void uploadAlarmTriggerTime(Context context);
}
