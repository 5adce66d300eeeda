/*
 * Reacts to screen broadcasts to start or cancel a delayed push display. Screen on and user
 * present call scheduleDelayShow. When push is enabled, the network is connected, no delayed show
 * is pending and enough time has passed since the last push, it asks JobManager2, on a network
 * thread, to schedule the delayed-show job and marks it pending through PushSettings.setSwitch.
 * Screen off cancels that job, reports the pending push as failed with reason "screen_off" and
 * clears the switch. The push state flag in PushSettings is the state that ties both paths
 * together.
 */
package com.ss.android.application.app.notify.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.event.ScreenStateEventHelper;
import com.jalnelin.task.DelayShowTask;
import com.ss.android.application.app.notify.constants.NotifyTimings;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushRecord;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.network.threadpool.NetworkThreads;

public class ScreenStateReceiver extends BroadcastReceiver {
    public static final String TAG = "ScreenStateReceiver";

    private void scheduleDelayShow(final Context context, final Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        final PushSettings pushSettings = ServiceRegistry.getFirstOrNull(PushSettings.class);

        // A true push state means a delayed show is already pending, so no second job is
        // scheduled.
        if (pushSettings.getPushState().getTypedValue()) {
            return;
        }

        if (pushSettings.isPushEnabled() && ConnectionStateNotifier.INSTANCE.connected) {
            // The gap is in milliseconds. If the last push was 1000 ms ago and
            // minDelayShowInterval is larger, the method returns without scheduling.
            long sinceLastPush = System.currentTimeMillis() - pushSettings.getLastPushTime();
            if (sinceLastPush < NotifyTimings.minDelayShowInterval) {
                return;
            }
        } else {
            return;
        }

        NetworkThreads.submit(new Runnable() {
            @Override
            public void run() {
                PushRecord pushRecord = pushSettings.getNotifyConfig();
                // The pending flag is checked again on the worker thread because another broadcast
                // may have set it between submission and run.
                if (DelayShowTask.shouldDelayShow(pushRecord) &&
                        !pushSettings.getPushState().getTypedValue()) {
                    try {
                        // Marks the show as pending, with the current time, before scheduling, so
                        // later screen-on events stop at the state check.
                        pushSettings.setSwitch(System.currentTimeMillis(), true);
                        ServiceRegistry
                                .getFirstOrNull(JobManager2.class)
                                .scheduleNotifyDelayShowJob(pushRecord.model.delayShowInterval);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        });
    }


    @Override
    public void onReceive(final Context context, Intent argIntent) {
        final String action = argIntent.getAction();
        try {
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen on records the new state and then tries to schedule, while user present
                // only tries to schedule. Any exception thrown inside this try is swallowed.
                ScreenStateEventHelper.markScreenState(true);
                scheduleDelayShow(context, argIntent);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                scheduleDelayShow(context, argIntent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ScreenStateEventHelper.markScreenState(false);

                final Intent intent = argIntent;
                if (intent == null || context == null) {
                    return;
                }

                final PushSettings pushSettings = ServiceRegistry.getFirstOrNull(PushSettings
                        .class);

                // Acts only when a positive delay interval is configured, push is enabled and a
                // delayed show is pending. Otherwise nothing is cancelled or reported.
                long delayInterval = pushSettings.getPushConfig().getTypedValue();
                if (delayInterval <= 0 || !pushSettings.isPushEnabled() || !pushSettings
                        .getPushState().getTypedValue()) {
                    return;
                }

                NetworkThreads.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushRecord pushRecord = pushSettings.getNotifyConfig();
                            // Cancels the delayed-show job first so it cannot fire after the
                            // screen has gone off.
                            ServiceRegistry
                                    .getFirstOrNull(JobManager2.class)
                                    .cancelNotifyDelayShowJob();
                            if (pushRecord != null && pushRecord.model != null) {
                                // Makes sure the model has a NotifyFlags so the failure report can
                                // carry mFromDelayShow set to true.
                                NotifyFlags flags = pushRecord.model.mMessageExtras;
                                if (flags == null) {
                                    flags = new NotifyFlags();
                                    pushRecord.model.mMessageExtras = flags;
                                }
                                flags.mFromDelayShow = true;
                                PushStatsReporter.reportNotifyFailure(context, pushRecord.model,
                                        "screen_off");
                            }
                            // Clears the pending switch, with -1 as the time, even when there was
                            // no record, so the next screen-on can schedule again.
                            pushSettings.setSwitch(-1, false);
                        } catch (Throwable e) {
                            // ignore
                        }

                    }
                });
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
