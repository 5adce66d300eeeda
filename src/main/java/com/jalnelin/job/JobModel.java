/*
 * Keeps push and job scheduling state as typed preferences in the store named "Jobs", reached
 * through one shared instance. Each field binds a preference key to a default value. Methods that
 * update several values at once group their writes into one BulkEdit through bulk. fromAppSetting
 * copies server settings that have changed and raises a persisted changed flag for each. It then
 * reads those flags to reschedule jobs through JobManager2, reset the local pull parameters and
 * send a status event, and clears the three local-pull flags last.
 */
package com.jalnelin.job;

import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.PushConfig;
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.task.LocalPullTask;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.statistic.ExceptionReporter;

import java.util.concurrent.TimeUnit;

public class JobModel extends PreferenceStore implements PushConfig {
    public static final String TAG = "JobModel";
    /**
     * Both defaults are in seconds: 30 minutes gives 1800.
     */
    public static final long DEFAULT_NEXT_LOCAL_PULL_DURATION = TimeUnit.MINUTES.toSeconds(30);
    public static final long DEFAULT_RETRY_INTERVAL = TimeUnit.MINUTES.toSeconds(30);
    // Created after the defaults above so the preferences get their real default values
    public static JobModel sInstance = new JobModel();

    public static JobModel getInstance() {
        return sInstance;
    }

    public LongProperty mFirstWakeTime = new LongProperty("first_wake_time", 0L);

    public LongProperty mFirstRouseTime = new LongProperty("first_rouse_time", 0L);

    public BooleanProperty mCleanCacheInShortDelay = new BooleanProperty("clean_cache_in_short_delay", false);

    public IntProperty mWakeTimes = new IntProperty("wake_times", 0);

    /**
     * The default of 1800 seconds is replaced by the configured default interval whenever
     * clearPullParams runs.
     */
    public LongProperty mNextLocalPullDuration = new LongProperty("next_local_pull_duration", DEFAULT_NEXT_LOCAL_PULL_DURATION);

    /**
     * Stored under the key "curr_local_pull_time". clearPullParams sets it to -1, below any real
     * timestamp.
     */
    public LongProperty mLastLocalPullTime = new LongProperty("curr_local_pull_time", 0L);

    public LongProperty mLastPushReceiveTime = new LongProperty("last_push_receive_time", 0L);

    public LongProperty mLastLocalPushReceiveTime = new LongProperty("last_local_push_receive_time", 0L);

    /**
     * clearPullParams sets this to System.currentTimeMillis(), so it is in milliseconds, unlike
     * the interval fields, which are in seconds.
     */
    public LongProperty mFirstLastPushInitTime = new LongProperty("first_local_push_init_time", 0L);

    public BooleanProperty mEnableLocalPull = new BooleanProperty("enable_local_push", false);


    /**
     * Set to true by fromAppSetting when enableLocalPush changes, and set back to false at the end
     * of that method once the flag has driven rescheduling.
     */
    public BooleanProperty mEnableLocalPullChanged = new BooleanProperty("enable_local_push_changed", false);

    /**
     * fromAppSetting overwrites this with the server value, and clearPullParams feeds it into
     * mNextLocalPullDuration.
     */
    public LongProperty mDefaultLocalPullInterval = new LongProperty("default_local_push_interval", DEFAULT_NEXT_LOCAL_PULL_DURATION);

    public LongProperty mDefaultRetryInterval = new LongProperty("default_retry_interval", DEFAULT_RETRY_INTERVAL);

    public BooleanProperty mDefaultLocalPullIntervalChanged = new BooleanProperty("default_local_push_interval_chaned", false);

    public BooleanProperty mDefaultRetryIntervalChanged = new BooleanProperty("default_retry_interval_changed", false);

    public LongProperty mLastActiveEventSendTime = new LongProperty("last_active_event_send_time", 0L);

    public IntProperty mLocalPushDebugDivisor = new IntProperty("local_push_debug_divisor", 10);

    public IntProperty mSyncEventWakeTimes = new IntProperty("sync_event_wake_times", 0);

    public LongProperty mLastAppActiveTime = new LongProperty("last_app_active_time", 0L);

    public IntProperty mGcmEventWakeTimes = new IntProperty("gcm_event_wake_times", 0);

    public IntProperty mAlarmEventWakeTimes = new IntProperty("alarm_event_wake_times", 0);


    public IntProperty mSyncAdapterWakeTimes = new IntProperty("sync_adapter_wake_times", 0);

    public LongProperty mSyncAdapterFirstWakeTime = new LongProperty("sync_adapter_first_wake_times", 0L);

    public LongProperty mSyncWakeInterval = new LongProperty("sync_wake_interval", DEFAULT_INTERVAL_SECONDS);


    /**
     * Stored under the key "gcm_wake_times" but written by saveAlarmWakeUpParams.
     */
    public IntProperty mAlarmWakeTimes = new IntProperty("gcm_wake_times", 0);

    public LongProperty mAlarmFirstWakeTime = new LongProperty("alarm_first_wake_time", 0L);

    public BooleanProperty mAlarmRepeatedSeted = new BooleanProperty("alarm_repeated_seted", false);

    public BooleanProperty getCleanCacheInShortDelay() {
        return mCleanCacheInShortDelay;
    }

    /**
     * The default of -1 means the first non-null server interval other than -1 counts as a change
     * and marks mGcmWakeJobIntervalChanged.
     */
    public IntProperty mGcmWakeJobIntervalSeconds = new IntProperty("gcm_wake_job_interval", -1);

    public IntProperty mRefreshTokenJobIntervalSeconds = new IntProperty("refresh_token_job_interval", -1);

    public BooleanProperty mGcmWakeJobIntervalChanged = new BooleanProperty("gcm_wake_job_interval_changed", false);

    public BooleanProperty mRefreshTokenJobIntervalChanged = new BooleanProperty("refresh_token_job_interval_changed", false);

    public LongProperty mLastUploadTokenTime = new LongProperty("last_upload_token_time", 0L);

    /**
     * The default is read once from the registered PushStatusManager, when the instance is
     * constructed.
     */
    public BooleanProperty mNotifyEnabled = new BooleanProperty("notify_enabled", ServiceRegistry.getFirstOrNull(PushStatusManager.class).getDefaultPushStatus());

    public IntProperty mEnableShowMessage = new IntProperty("local_push_enable_show", 1);

    public IntProperty mLaunchTimes = new IntProperty("app_launch_times", 0);

    public IntProperty getLaunchTimes() {
        return mLaunchTimes;
    }


    public IntProperty getLocalPushDebugDivisor() {
        return mLocalPushDebugDivisor;
    }

    public IntProperty getWakeTimes() {
        return mWakeTimes;
    }


    @Override
    public String getPrefName() {
        // Every property reads and writes under this store name, so changing it would leave
        // previously saved values unread.
        return "Jobs";
    }

    /**
     * Read from PathCleanerConfigPref on every call rather than stored here, so it follows the
     * current config.
     */
    public int getMaxAutoCleanDelaySeconds() {
        return PathCleanerConfigPref.INSTANCE.getValue().maxIntervalClearCache;
    }

    public int getMinAutoCleanDelaySeconds() {
        return PathCleanerConfigPref.INSTANCE.getValue().minIntervalClearCache;
    }

    public boolean isNotifyEnabled() {
        return mNotifyEnabled.getTypedValue();
    }

    public void clearPullParams() {
        // Resets the next duration to the configured default, in seconds, and the last pull time
        // to -1 in one bulk edit.
        setLocalPullParams(mDefaultLocalPullInterval.getTypedValue(), -1L);
        // Written with its own setValue, outside the bulk above.
        mFirstLastPushInitTime.setValue(System.currentTimeMillis());
    }

    public void clearActiveEventParams(final long sendTime) {
        // Zeroes the GCM, alarm and sync event counters and the launch count, and stamps sendTime,
        // all in one bulk edit. mWakeTimes, mAlarmWakeTimes and mSyncAdapterWakeTimes are not
        // reset here.
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mGcmEventWakeTimes.addToBulk(0, bulk);
                mAlarmEventWakeTimes.addToBulk(0, bulk);
                mSyncEventWakeTimes.addToBulk(0, bulk);
                mLaunchTimes.addToBulk(0, bulk);
                mLastActiveEventSendTime.addToBulk(sendTime, bulk);
            }
        });
    }

    public void setNotifyEnable(boolean enable) {
        mNotifyEnabled.setValue(enable);
    }

    public void fromAppSetting(final AppSettings settings) {
        try {
            bulk(new BulkAction() {
                @Override
                public void run(BulkEdit bulk) {
                    // Each setting is applied only when it is non-null and differs by equals from
                    // the stored value. For example, a server interval of 60 with 60 already
                    // stored writes nothing and leaves the flag as it was.
                    if (settings.gcmWakeJobInterval != null && !settings.gcmWakeJobInterval.equals(mGcmWakeJobIntervalSeconds.getTypedValue())) {
                        mGcmWakeJobIntervalSeconds.addToBulk(settings.gcmWakeJobInterval, bulk);
                        mGcmWakeJobIntervalChanged.addToBulk(true, bulk);
                    }
                    if (settings.refreshTokenJobInterval != null && !settings.refreshTokenJobInterval.equals(mRefreshTokenJobIntervalSeconds.getTypedValue())) {
                        mRefreshTokenJobIntervalSeconds.addToBulk(settings.refreshTokenJobInterval, bulk);
                        mRefreshTokenJobIntervalChanged.addToBulk(true, bulk);
                    }

                    if (settings.enableLocalPush != null && !settings.enableLocalPush.equals(mEnableLocalPull.getTypedValue())) {
                        mEnableLocalPull.addToBulk(settings.enableLocalPush, bulk);
                        mEnableLocalPullChanged.addToBulk(true, bulk);
                    }
                    if (settings.defaultLocalPushInterval != null && !settings.defaultLocalPushInterval.equals(mDefaultLocalPullInterval.getTypedValue())) {
                        mDefaultLocalPullInterval.addToBulk(settings.defaultLocalPushInterval, bulk);
                        mDefaultLocalPullIntervalChanged.addToBulk(true, bulk);
                    }
                    if (settings.defaultLocalPushRetryInterval != null && !settings.defaultLocalPushRetryInterval.equals(mDefaultRetryInterval.getTypedValue())) {
                        mDefaultRetryInterval.addToBulk(settings.defaultLocalPushRetryInterval, bulk);
                        mDefaultRetryIntervalChanged.addToBulk(true, bulk);
                    }
                }
            });

            // These checks run after the bulk and read the persisted flags, so a flag left true by
            // an earlier call also triggers its action.
            if (mGcmWakeJobIntervalChanged.getTypedValue()) {
                ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleGcmHeartBeatJob();
            }
            if (mRefreshTokenJobIntervalChanged.getTypedValue()) {
                ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleRefreshTokenJob();
            }
            if (mEnableLocalPullChanged.getTypedValue() || mDefaultLocalPullIntervalChanged.getTypedValue()) {
                // Pull params are reset before scheduleLocalPullTask is called, so the reset
                // duration and the -1 last pull time are already stored when the task is
                // scheduled.
                clearPullParams();
                ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleLocalPullTask();
            }
            // Unlike the block above, a change to the retry interval alone also sends the status
            // event, although it does not reschedule the local pull task.
            if (mEnableLocalPullChanged.getTypedValue()
                    || mDefaultLocalPullIntervalChanged.getTypedValue()
                    || mDefaultRetryIntervalChanged.getTypedValue()) {
                LocalPullTask.sendStatusEvent();
            }


            // The flags are cleared only after the scheduling and the status event have read them.
            // Clearing them earlier would skip those steps.
            if (mEnableLocalPullChanged.getTypedValue()) {
                mEnableLocalPullChanged.setValue(false);
            }

            if (mDefaultLocalPullIntervalChanged.getTypedValue()) {
                mDefaultLocalPullIntervalChanged.setValue(false);
            }
            if (mDefaultRetryIntervalChanged.getTypedValue()) {
                mDefaultRetryIntervalChanged.setValue(false);
            }
        } catch (Throwable e) {
            // Any Throwable, including one from the registry lookups or the scheduling calls, is
            // reported and swallowed. A failure partway through leaves the remaining changed flags
            // true, so the next call acts on them again.
            ExceptionReporter.reportException(e);
        }

    }

    /**
     * This overload writes only the first wake time and the wake count. The three-argument
     * overload below also writes mGcmEventWakeTimes.
     */
    public void saveWakeUpParams(final long wakeTime, final int wakeUpTimes) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mFirstWakeTime.addToBulk(wakeTime, bulk);
                mWakeTimes.addToBulk(wakeUpTimes, bulk);
            }
        });
    }

    /**
     * duration uses the same units as the default interval (seconds), and lastPullTime accepts -1
     * as clearPullParams passes it.
     */
    public void setLocalPullParams(final long duration, final long lastPullTime) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mNextLocalPullDuration.addToBulk(duration, bulk);
                mLastLocalPullTime.addToBulk(lastPullTime, bulk);
            }
        });
    }

    /**
     * The third argument goes into mAlarmEventWakeTimes, which clearActiveEventParams zeroes. The
     * first two fields are left alone there.
     */
    public void saveAlarmWakeUpParams(final long wakeTime,
                                      final int wakeUpTimes,
                                      final int gcmWakeUpTimes) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mAlarmFirstWakeTime.addToBulk(wakeTime, bulk);
                mAlarmWakeTimes.addToBulk(wakeUpTimes, bulk);
                mAlarmEventWakeTimes.addToBulk(gcmWakeUpTimes, bulk);
            }
        });
    }

    /**
     * Version 0 together with the empty onMigrate means no migration step runs for this store.
     */
    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public void onMigrate(int version) {

    }

    /**
     * The sync counterpart of saveAlarmWakeUpParams. gcmWakeUpTimes goes into mSyncEventWakeTimes,
     * which clearActiveEventParams resets.
     */
    public void saveSyncWakeUpParams(final long wakeTime,
                                     final int wakeUpTimes,
                                     final int gcmWakeUpTimes) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mSyncAdapterFirstWakeTime.addToBulk(wakeTime, bulk);
                mSyncAdapterWakeTimes.addToBulk(wakeUpTimes, bulk);
                mSyncEventWakeTimes.addToBulk(gcmWakeUpTimes, bulk);
            }
        });
    }

    /**
     * Same as the two-argument overload, plus the GCM event counter, all written in one bulk edit.
     */
    public void saveWakeUpParams(final long wakeTime,
                                 final int wakeUpTimes,
                                 final int gcmWakeUpTimes) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulk) {
                mFirstWakeTime.addToBulk(wakeTime, bulk);
                mWakeTimes.addToBulk(wakeUpTimes, bulk);
                mGcmEventWakeTimes.addToBulk(gcmWakeUpTimes, bulk);
            }
        });
    }
}
