/*
 * Handles device-registration callbacks from the device register manager through one shared
 * instance. A newly registered device triggers an app-register event through the event reporter.
 * Device ID changes and successful config loads both set the Firebase Analytics user ID, on the
 * application-wide FirebaseAnalytics instance.
 */
package com.ss.android.framework.applog;

import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.framework.statistic.event.AppEvents;
import com.ss.android.framework.statistic.event.EventReporter;

public final class AnalyticsRegisterListener implements DeviceRegisterManager.OnDeviceRegisterListener {
    public static final AnalyticsRegisterListener INSTANCE = new AnalyticsRegisterListener();

    @Override
    public void onDeviceRegistered(boolean success, boolean isNew) {
        // Only a new registration is reported, and the success flag is not consulted, so repeat
        // registrations send nothing.
        if (isNew) {
            EventReporter.report(BaseApplication.getInstance(), new AppEvents.AppRegisterEvent());
        }
    }

    @Override
    public void onDeviceIdChanged(String oldId, String newId) {
        // The user ID set here is the old ID passed in, not the new one.
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).setUserId(oldId);
    }

    @Override
    public void onConfigLoaded(boolean success) {
        if (success) {
            // The ID comes from the first ServiceHost in the service registry and is applied only
            // when loading succeeded.
            FirebaseAnalytics.getInstance(BaseApplication.getInstance()).setUserId(ServiceRegistry.getFirstOrNull(ServiceHost.class).getDeviceId());
        }
    }
}
