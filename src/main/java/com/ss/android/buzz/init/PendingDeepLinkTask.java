/*
 * Hands an activity from the caller's thread to a network thread. onActivity stores it under the
 * object's lock and queues this task; run takes it out and clears the slot under the same lock
 * before using it. Every run also enables token sending, even when no activity was pending.
 */
package com.ss.android.buzz.init;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.i18n.business.framework.init.service.ActivityCallback;
import com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityInterceptor;
import com.bytedance.i18n.business.framework.push.service.TokenSender;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.threadpool.NetworkThreads;

public final class PendingDeepLinkTask implements ActivityCallback, Runnable {
    public Activity pendingActivity;

    @Override // com.bytedance.i18n.business.framework.init.service.ActivityCallback
    public final void onActivity(Activity activity) {
        synchronized (this) {
            // A later activity overwrites one not yet taken, so only the newest is delivered.
            this.pendingActivity = activity;
        }
        NetworkThreads.execute(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity;
        synchronized (this) {
            // Clearing the slot here means surplus queued runs find null. For example, two quick
            // onActivity calls queue two runs: the first delivers the second activity, and the
            // second skips the interceptor and deep-link calls.
            activity = this.pendingActivity;
            this.pendingActivity = null;
        }
        if (activity != null) {
            // These calls run outside the lock, so a new onActivity does not wait for them.
            ServiceRegistry.getFirstOrNull(ActivityInterceptor.class).onActivityStart(activity);
            AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        }
        ServiceRegistry.getFirstOrNull(TokenSender.class).enableSendToken(true);
    }
}
