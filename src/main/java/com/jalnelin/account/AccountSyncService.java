/*
 * Hosts a sync adapter whose whole job on each sync is to post a change notification on
 * AccountProvider.CONTENT_URI and record the wake-up. onCreate builds one shared adapter under a
 * lock, and onBind returns its binder, or null if none exists yet. Each sync updates counters kept
 * in JobModel. Once more than an interval has passed since the first sync of the current window,
 * it reports a "Sync" wake-up event with the window's length and sync count, then starts a new
 * window. Every sync also sends an app-active event carrying the running total.
 */
package com.jalnelin.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.bytedance.i18n.business.framework.legacy.service.config.SyncFeatureFlags;
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoFlags;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.AlarmJobService;
import com.jalnelin.job.JobModel;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.event.EventReporter;

import java.util.concurrent.TimeUnit;

public class AccountSyncService extends Service {

    /**
     * Shared by all service instances. It is volatile so the unlocked check in onCreate sees a
     * fully built adapter, while the lock ensures only one is constructed.
     */
    public static volatile AccountSyncAdapter sAdapter = null;
    public static final Object sSyncAdapterLock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        if (sAdapter == null) {
            return null;
        }
        return sAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (sAdapter == null) {
            synchronized (sSyncAdapterLock) {
                if (sAdapter == null) {
                    sAdapter = new AccountSyncAdapter(getApplicationContext(), true);
                }
            }
        }
    }

    public static class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

        /**
         * Returns four minutes when both SyncFeatureFlags and AppInfoFlags are enabled; otherwise
         * it returns JobModel.WAKE_INTERVAL_SECONDS converted to milliseconds.
         */
        private long getInterval() {
            SyncFeatureFlags syncFlags = ServiceRegistry.getFirstOrNull(SyncFeatureFlags.class);
            if (syncFlags.isEnabled() && ServiceRegistry.getFirstOrNull(AppInfoFlags.class).isEnabled()) {
                return TimeUnit.MINUTES.toMillis(4);
            }
            return TimeUnit.SECONDS.toMillis(JobModel.WAKE_INTERVAL_SECONDS);
        }

        private void sendWakeUpEvent(Context context) {
            if (context == null) {
                return;
            }

            JobModel jobModel = JobModel.getInstance();
            // This event count is cumulative and is never reset here, unlike the adapter count,
            // which restarts at zero after each report.
            int syncEventTimes = jobModel.mSyncEventWakeTimes.getValue() + 1;

            int syncAdapterTimes = jobModel.mSyncAdapterWakeTimes.getValue();
            long firstSyncWakeTime = jobModel.mSyncAdapterFirstWakeTime.getValue();

            syncAdapterTimes++;

            long now = System.currentTimeMillis();
            // A stored start time of zero means no window exists yet.
            if (firstSyncWakeTime != 0) {
                long duration = now - firstSyncWakeTime;
                // Example with the four-minute interval: a window started at time t and a sync at
                // t+300000 ms give a duration of 300000, which is above 240000. The event is
                // therefore reported, and its count includes this sync.
                if (duration > getInterval()) {
                    try {
                        AppLog.initialize(context);
                        ServiceRegistry.getFirstOrNull(EventTracker.class).init(context);
                        AlarmJobService.WakeUpEventV3 wakeUpEventV3 = new AlarmJobService.WakeUpEventV3();
                        wakeUpEventV3.mWakeTypes = "Sync";

                        wakeUpEventV3.mWakeDuration = duration;
                        wakeUpEventV3.mWakeTimes = syncAdapterTimes;

                        EventReporter.report(context, wakeUpEventV3);
                    } catch (Throwable e) {
                    }

                    // The window is reset even when reporting threw, so a failed report still
                    // starts a new window and its syncs are not counted twice.
                    syncAdapterTimes = 0;
                    firstSyncWakeTime = now;
                }
            } else {
                // update sync first wake up time
                firstSyncWakeTime = now;
            }

            // All three values are persisted in one call after both branches, so the next sync
            // reads the updated window and totals.
            jobModel.saveSyncWakeUpParams(firstSyncWakeTime, syncAdapterTimes, syncEventTimes);
            ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class).sendAppActiveEvent(context,
                    "From Sync Adapter", syncEventTimes);
        }

        public AccountSyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            try {
                // syncToNetwork is false, so this notification does not itself request another
                // sync.
                getContext().getContentResolver().notifyChange(AccountProvider.CONTENT_URI, null, false);
                sendWakeUpEvent(getContext());
            } catch (Throwable e) {
            }
        }
    }
}
