/*
 * Holds update-notification state loaded from the "gp_update_info" preferences and reacts to
 * messages that a WeakMessageHandler delivers back to onMessage. The constructor seeds a shared
 * JobRequest with the stored update id and last notify time under the instance lock. The message
 * cases copy that request under the same lock before passing it on, so a pending JobScheduler2
 * gets a snapshot rather than the live object. Each case clears the pending task or listener it
 * acts on, so a repeated message does nothing until a new one is set.
 */
package com.ss.android.framework.gpupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.bytedance.i18n.business.framework.legacy.service.scheduler.JobRequest;
import com.bytedance.i18n.business.framework.legacy.service.scheduler.JobScheduler2;
import com.bytedance.i18n.business.framework.legacy.service.scheduler.SchedulerHook;
import com.bytedance.i18n.business.framework.legacy.service.scheduler.SchedulerMarker;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.handler.WeakMessageHandler;

public class GpUpdateHandler implements SchedulerMarker, WeakMessageHandler.MessageListener {

    public static final String TAG = "a";
    public SchedulerHook pendingListener;
    public JobScheduler2 pendingTask;
    public JobRequest updateInfo = new JobRequest();
    public WeakMessageHandler weakHandler = new WeakMessageHandler(this);
    /**
     * Resolved once per instance and used by the constructor to read preferences, so
     * AppEnvironment must be registered before any instance is created, or getContext() is called
     * on null.
     */
    public Context appContext = ServiceRegistry.getFirstOrNull(AppEnvironment.class).getContext();

    public GpUpdateHandler() {
        SharedPreferences preferences = appContext.getSharedPreferences("gp_update_info", Context.MODE_PRIVATE);
        // Defaults apply when nothing is stored: 0 for the timestamp and the string "0" for the
        // id.
        long lastNotifyTime = preferences.getLong("key_last_notify_update_time", 0);
        String updateVersionCode = preferences.getString("key_update_id", "0");
        synchronized (this) {
            updateInfo.updateId = updateVersionCode;
            updateInfo.lastNotifyTime = lastNotifyTime;
        }
    }

    @Override
    public final void onMessage(Message msg) {
        // msg.what picks the action; any value other than 0 to 3 falls through and does nothing.
        switch (msg.what) {
            case 0:
                // Drops the pending listener.
                if (pendingListener != null) {
                    boolean notified = updateInfo.notified;
                    pendingListener = null;
                }
                break;
            case 1:
                // Hands a snapshot of the update info to the pending task.
                if (pendingTask != null) {
                    JobRequest updateInfo2 = new JobRequest();
                    synchronized (this) {
                        updateInfo2.copyFrom(updateInfo);
                    }
                    // The task receives the copy, so later changes to updateInfo don't reach it;
                    // clearing pendingTask right after means one message schedules at most once.
                    pendingTask.schedule(updateInfo2);
                    pendingTask = null;
                }
                break;
            case 2:
                // Releases the pending listener and starts the pending task.
                if (pendingListener != null) {
                    JobRequest updateInfo2 = new JobRequest();
                    synchronized (this) {
                        updateInfo2.copyFrom(updateInfo);
                    }
                    SchedulerHook listener = pendingListener;
                    pendingListener = null;
                }
                if (pendingTask != null) {
                    JobRequest updateInfo2 = new JobRequest();
                    synchronized (this) {
                        updateInfo2.copyFrom(updateInfo);
                    }
                    pendingTask.start();
                    pendingTask = null;
                }
                break;
            case 3:
                // Stops and clears the pending task.
                JobScheduler2 taskBean = pendingTask;
                if (taskBean != null) {
                    taskBean.stop();
                    pendingTask = null;
                }
                break;
        }
    }
}
