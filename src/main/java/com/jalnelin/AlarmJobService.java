/*
 * A started service that counts alarm wake-ups in JobModel on each start command. When more than
 * the interval has passed since the first wake-up of the current window, it reports the count and
 * elapsed time as a wake-up event in both the legacy and the V3 format, then opens a new window.
 * Each start also sends an app-active event with a separate counter that this code never resets.
 * It returns START_NOT_STICKY so the system does not recreate it after a kill.
 */
package com.jalnelin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.concurrent.TimeUnit;

public class AlarmJobService extends Service {

    /**
     * Legacy-format wake-up event; toV3 copies the count and duration into WakeUpEventV3, sets the
     * wake type to "Alarm" and links back to this event as the origin.
     */
    public static class AlarmWakeUpEvent extends BaseEvent {
        private static final String TAG = "Alarm Wake Up";

        @SerializedName("Wake Times")
        public int mWakeTimes;
        @SerializedName("Wake Duration")
        public long mWakeDuration;

        @Override
        public V3Event toV3(EventParams params) {
            WakeUpEventV3 event = new WakeUpEventV3();
            event.mWakeTimes = mWakeTimes;
            event.mWakeDuration = mWakeDuration;
            event.mWakeTypes = "Alarm";
            event.mOriginEvent = this;
            return event;
        }

        @Override
        public String getTagName() {
            return TAG;
        }
    }
    /**
     * Shared by the alarm and GCM wake-up events, which differ only in mWakeTypes.
     */
    public static class WakeUpEventV3 extends V3Event {
        private static final String TAG = "wake_up";

        @SerializedName("wake_times")
        public int mWakeTimes;
        @SerializedName("wake_duration")
        public long mWakeDuration;
        @SerializedName("wake_types")
        public String mWakeTypes;

        @Override
        public String getTagName() {
            return TAG;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is only reached through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        final JobModel jobModel = JobModel.getInstance();

        // Counter for the app-active event; it grows on every start and is not reset by the window
        // logic below.
        int alarmEventWakeTimes = jobModel.mAlarmEventWakeTimes.getTypedValue();

        // update model.
        int wakeTimes = jobModel.mAlarmWakeTimes.getTypedValue();
        long firstWakeUpTime = jobModel.mAlarmFirstWakeTime.getTypedValue();
        wakeTimes++;
        alarmEventWakeTimes++;
        long currentTime = System.currentTimeMillis();
        // A stored first time of zero means no window is open yet, so this start opens one without
        // reporting.
        if (firstWakeUpTime != 0) {
            long duration = currentTime - firstWakeUpTime;
            // Example: with the four-hour interval, a start five hours after the window opened
            // with a stored count of 9 reports 10 wakes over five hours in milliseconds. It then
            // restarts the window at now with a count of 0, so the closing wake is not counted in
            // the new window.
            if (duration > getInterval()) {
                // Logging and tracking are initialized just before reporting, and any failure
                // there or in reporting is swallowed so the model is still saved.
                try {
                    AppLog.initialize(this);
                    ServiceRegistry.getFirstOrNull(ServiceHost.class).initService(this);
                    ServiceRegistry.getFirstOrNull(EventTracker.class).init(this);
                    AlarmWakeUpEvent event = new AlarmWakeUpEvent();
                    event.mWakeDuration = duration;
                    event.mWakeTimes = wakeTimes;
                    EventReporter.report(this, event);
                    EventReporter.report(this, event.toV3(new EventParams(AlarmJobService.class.getName())));
                } catch (Throwable ignore) {
                }
                // The window is reset even when reporting failed.
                firstWakeUpTime = currentTime;
                wakeTimes = 0;
            }
        } else {
            firstWakeUpTime = currentTime;
        }
        jobModel.saveAlarmWakeUpParams(firstWakeUpTime, wakeTimes, alarmEventWakeTimes);
        // Sent on every start, whether or not a window closed.
        ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class).sendAppActiveEvent(this, "From AlarmManager", alarmEventWakeTimes);
        return START_NOT_STICKY;
    }

    /**
     * Four minutes only when debug mode and internal test are both on; otherwise
     * JobModel.FOUR_HOURS_SECONDS converted to milliseconds.
     */
    private long getInterval() {
        if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled() && ServiceRegistry.getFirstOrNull(AppInfoService.class).isInternalTest()) {
            return TimeUnit.MINUTES.toMillis(4);
        } else {
            return TimeUnit.SECONDS.toMillis(JobModel.FOUR_HOURS_SECONDS);
        }
    }
}
