package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.common.applog.AppLog;

/**
 * The push side's view of the app-log config: it is told of config changes and passes them on to
 * the listeners added here.
 */
public interface AppLogConfigService extends AppLog.ConfigUpdateListener {
    void addAppLogConfigUpdateListener(AppLog.ConfigUpdateListener configUpdateListener);
}
