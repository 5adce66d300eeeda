/*
 * A preference store named "push_setting_pref_name" holding push flags, intervals in seconds, hour
 * values and a string list, each as a property with a key and a default. One lazily created
 * instance is shared. fromAppSetting copies each non-null matching AppSettings field into its
 * property within one bulk edit, so absent fields keep their stored values. The store reports
 * migration version 0 and does nothing in onMigrate.
 */
package com.jalnelin.sdk.setting;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.statistic.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PushSettingModel extends PreferenceStore {
    public static final String TAG = "PushSettingModel";
    public static volatile PushSettingModel sInstance = null;

    /**
     * Double-checked locking on the volatile sInstance ensures all callers share a single store
     * object, created only once.
     */
    public static PushSettingModel getInstance() {
        if (sInstance == null) {
            synchronized (PushSettingModel.class) {
                if (sInstance == null) {
                    sInstance = new PushSettingModel();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getPrefName() {
        return "push_setting_pref_name";
    }

    /**
     * These flags all default to false until fromAppSetting supplies a value.
     */
    public BooleanProperty mEnableSendScreenStateEvent = new BooleanProperty("push_setting_enable_send_screen_state_event", false);
    public BooleanProperty mShutPushOnStopService      = new BooleanProperty("push_setting_shut_push_onstop_service", false);
    public BooleanProperty mAllowPushJobService        = new BooleanProperty("push_setting_allow_job_schedule_alive", false);
    public BooleanProperty mAllowPushDaemonMonitor     = new BooleanProperty("push_setting_allow_push_daemon_alive", false);
    public BooleanProperty mAllowOffAlive              = new BooleanProperty("push_setting_allow_one_pixel_alive", false);
    public BooleanProperty mAllowStartNotifyService    = new BooleanProperty("push_setting_allow_start_notify_service", false);
    public BooleanProperty enableExportDataToBigQuery  = new BooleanProperty("push_enable_export_data_to_big_query", false);

    /**
     * Unlike the flags above, this one defaults to true.
     */
    public BooleanProperty mAllowInterceptWhenPushDisabled   = new BooleanProperty("push_setting_allow_intercept_when_push_disabled", true);
    /**
     * 10800 seconds is 3 hours.
     */
    public IntProperty mUpdateSenderIntervalTimeSecond       = new IntProperty("push_setting_update_sender_interval", 10800);
    /**
     * 43200 seconds is 12 hours.
     */
    public IntProperty mUpdateTokenIntervalTimeSecond        = new IntProperty("push_setting_update_token_interval", 43200);
    public BooleanProperty mEnableFilterMutiPushReach        = new BooleanProperty("push_setting_enable_filter_muti_push_reach", false);
    /**
     * TimeUnit.MINUTES.toSeconds(3) gives 180, so this property holds seconds like the intervals
     * above.
     */
    public LongProperty mMutiPushReachFilterInterval         = new LongProperty("push_setting_muti_push_reach_filter_interval", TimeUnit.MINUTES.toSeconds(3));
    public BooleanProperty mEnableNotDisturbUserAtNight      = new BooleanProperty("push_setting_enable_not_disturb_user_at_night", false);
    /**
     * Defaults are 24 here and 6 below, while the flag that enables them defaults to false.
     */
    public IntProperty mNotDisturbMinNightHourTime           = new IntProperty("push_setting_not_disturb_min_night_hour_time", 24);
    public IntProperty mNotDisturbMaxMorningHourTime         = new IntProperty("push_setting_not_disturb_max_morning_hour_time", 6);
    public BooleanProperty mEnableClientTimeFix              = new BooleanProperty("push_setting_enable_client_time_fix", false);
    /**
     * Defaults to a new empty list; the TypeToken is built on demand so that Gson knows the
     * element type List<String>, which erasure would otherwise lose.
     */
    public ObjectProperty<List<String>> pushShowWhiteList    = new ObjectProperty<>("push_setting_push_show_white_list", new ArrayList<String>(), new Lazy<TypeToken<List<String>>>() {
        @Override
        public TypeToken<List<String>> create() {
            return new TypeToken<List<String>>(){};
        }
    });

    /**
     * Exceptions from the bulk edit are reported and not rethrown, so the caller continues.
     */
    public void fromAppSetting(AppSettings appSettings) {
        try {
            bulk(new BulkAction() {
                @Override
                public void run(BulkEdit edit) {
                    if (appSettings.enableSendScreenStateEvent != null) {
                        mEnableSendScreenStateEvent.addToBulk(appSettings.enableSendScreenStateEvent, edit);
                    }
                    // The AppSettings field names differ from the property names here, for example
                    // mPushSdkShutPushOnStopService feeds mShutPushOnStopService.
                    if (appSettings.mPushSdkShutPushOnStopService != null) {
                        mShutPushOnStopService.addToBulk(appSettings.mPushSdkShutPushOnStopService, edit);
                    }
                    if (appSettings.mPushSdkAllowPushJobService != null) {
                        mAllowPushJobService.addToBulk(appSettings.mPushSdkAllowPushJobService, edit);
                    }
                    if (appSettings.mPushSdkAllowPushDaemonMonitor != null) {
                        mAllowPushDaemonMonitor.addToBulk(appSettings.mPushSdkAllowPushDaemonMonitor, edit);
                    }
                    if (appSettings.mPushSdkAllowOffAlive != null) {
                        mAllowOffAlive.addToBulk(appSettings.mPushSdkAllowOffAlive, edit);
                    }
                    if (appSettings.mPushSdkAllowStartNotifyService != null) {
                        mAllowStartNotifyService.addToBulk(appSettings.mPushSdkAllowStartNotifyService, edit);
                    }

                    if (appSettings.mEnableExportDataToBigQuery != null) {
                        enableExportDataToBigQuery.addToBulk(appSettings.mEnableExportDataToBigQuery, edit);
                    }

                    if (appSettings.mPushSdkUpdateSenderIntervalTimeSecond != null) {
                        mUpdateSenderIntervalTimeSecond.addToBulk(appSettings.mPushSdkUpdateSenderIntervalTimeSecond, edit);
                    }

                    if (appSettings.mPushSdkUpdateTokenIntervalTimeSecond != null) {
                        mUpdateTokenIntervalTimeSecond.addToBulk(appSettings.mPushSdkUpdateTokenIntervalTimeSecond, edit);
                    }

                    if (appSettings.mPushSdkAllowInterceptWhenPushDisabled != null) {
                        mAllowInterceptWhenPushDisabled.addToBulk(appSettings.mPushSdkAllowInterceptWhenPushDisabled, edit);
                    }

                    if (appSettings.mEnableFilterMutiPushReach != null) {
                        mEnableFilterMutiPushReach.addToBulk(appSettings.mEnableFilterMutiPushReach, edit);
                    }

                    // The fetched value is stored as is, so it must also be in seconds to match
                    // the 180 second default.
                    if (appSettings.mMutiPushReachFilterInterval != null) {
                        mMutiPushReachFilterInterval.addToBulk(appSettings.mMutiPushReachFilterInterval, edit);
                    }

                    if (appSettings.mEnableNotDisturbUserAtNight != null) {
                        mEnableNotDisturbUserAtNight.addToBulk(appSettings.mEnableNotDisturbUserAtNight, edit);
                    }

                    if (appSettings.mNotDisturbMinNightHourTime != null) {
                        mNotDisturbMinNightHourTime.addToBulk(appSettings.mNotDisturbMinNightHourTime, edit);
                    }

                    if (appSettings.mNotDisturbMaxMorningHourTime != null) {
                        mNotDisturbMaxMorningHourTime.addToBulk(appSettings.mNotDisturbMaxMorningHourTime, edit);
                    }

                    if (appSettings.mEnableClientTimeFix != null) {
                        mEnableClientTimeFix.addToBulk(appSettings.mEnableClientTimeFix, edit);
                    }

                    // The fetched list is stored as given, replacing the whole stored list rather
                    // than merging with it.
                    if (appSettings.pushShowWhiteList != null) {
                        pushShowWhiteList.addToBulk(appSettings.pushShowWhiteList, edit);
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * No migration steps are done for any old version.
     */
    @Override
    public void onMigrate(final int oldVersion) {
    }

    @Override
    public int getMigrationVersion() {
        return 0;
    }
}
