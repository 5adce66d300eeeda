package com.bytedance.i18n.business.framework.legacy.service.config;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.ss.android.common.applog.UrlConfig;

/** The endpoints AppLog.init is given: where events go and where the log config comes from. */
public final class AppLogConfig {
    public static final UrlConfig initParam =
            new UrlConfig(new String[] {BaseUrls.appEventUrl}, BaseUrls.appLogConfigUrl);

    private AppLogConfig() {
    }
}
