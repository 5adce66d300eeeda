/*
 * Supplies lifecycle callbacks; each call builds a new ActivityLifecycleTracker, so each caller
 * gets its own counters, timers and handler.
 */
package com.ss.android.article.pagenewark.boot.lifecycle;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider;

public final class LifecycleCallbacksFactory implements ActivityLifecycleProvider {
    @Override // com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return new ActivityLifecycleTracker();
    }
}
