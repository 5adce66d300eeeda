package com.ss.android.application.app.core.monitor.fps;

import android.content.Context;

import com.bytedance.i18n.business.framework.init.service.ContextInitializer;

/**
 * Startup hook; monitoring starts only when AppConfig.apmEnabled is set.
 */
public final class SlardarMonitorInitTask implements ContextInitializer {

    @Override
    public final void initialize(Context context) {
        ApmMonitorInit.init(context);
    }
}
