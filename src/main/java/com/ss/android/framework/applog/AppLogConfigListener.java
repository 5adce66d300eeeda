/*
 * Receives app-log configuration callbacks through one shared instance and passes the results to
 * registered services. A JSON config update is turned into TrackingOptions with the shared Gson
 * and pushed to the ServiceBridge and ServiceHost services, and then the app controller is
 * notified. Remote and general config updates re-run context initialization, and the general
 * update also initializes event tracking. It then starts app-info initialization on a network
 * thread.
 */
package com.ss.android.framework.applog;

import com.bytedance.i18n.business.framework.init.service.ContextInitializer;
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider;
import com.bytedance.i18n.business.framework.legacy.service.applog.TrackingOptions;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.GsonProvider;

import org.json.JSONObject;

public final class AppLogConfigListener implements AppLog.ConfigUpdateListener {
    public static final AppLogConfigListener INSTANCE = new AppLogConfigListener();

    /**
     * Initializes the first AppInfoProvider found in the registry with the application object.
     * onConfigUpdate runs it off the calling thread.
     */
    public static void initAppInfoProvider() {
        ServiceRegistry.getFirstOrNull(AppInfoProvider.class).init(FrameworkGlobals.application);
    }

    @Override
    public void handleConfigUpdate(JSONObject configJson) {
        // Parsing and both pushes share one try, so a parse failure updates neither service, and a
        // failure in the first push skips the second. All exceptions are dropped without logging.
        try {
            TrackingOptions config = GsonProvider.getGson().fromJson(configJson.toString(), TrackingOptions.class);
            ServiceRegistry.getFirstOrNull(ServiceBridge.class).setTrackingOptions(config);
            ServiceRegistry.getFirstOrNull(ServiceHost.class).setTrackingOptions(config);
        } catch (Exception unused) {
        }
        // Runs whether or not the parse and pushes succeeded, so the controller is notified on
        // every config update.
        AppController.getInstance().onAppLogConfigUpdated();
    }

    @Override
    public void onRemoteConfigUpdate(boolean changed) {
        // The changed flag is ignored, so initialization runs on every remote update.
        ServiceRegistry.getFirstOrNull(ContextInitializer.class).initialize(FrameworkGlobals.application);
    }

    @Override
    public void onConfigUpdate() {
        // Tracker and context initialization run on the calling thread, in this order, before the
        // app-info work is queued.
        ServiceRegistry.getFirstOrNull(EventTracker.class).init(BaseApplication.getInstance());
        ServiceRegistry.getFirstOrNull(ContextInitializer.class).initialize(FrameworkGlobals.application);
        NetworkThreads.execute(new Runnable() {
            @Override
            public final void run() {
                AppLogConfigListener.initAppInfoProvider();
            }
        });
    }
}
