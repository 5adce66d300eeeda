/*
 * Declares an interceptor that is told when an activity starts or stops and accepts ActivityHook
 * registrations.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import android.app.Activity;

public interface ActivityInterceptor {
    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void registerHook(ActivityHook activityHook);
}
