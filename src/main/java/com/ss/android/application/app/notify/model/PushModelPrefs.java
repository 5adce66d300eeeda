/*
 * Preference store "push_model" holding push-related values as typed properties, most of which the
 * PushDataProvider getters return directly. setPushData copies selected AppSettings values into it
 * in one bulk edit, and clearPushData resets only the two light-time strings. The migration
 * version is 0 and onMigrate does nothing, so no stored data is transformed.
 */
package com.ss.android.application.app.notify.model;

import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.statistic.ExceptionReporter;

/**
 * Preference store "push_model". It serves PushDataProvider by returning its own properties.
 */
public final class PushModelPrefs extends PreferenceStore implements PushDataProvider {

    @Override
    public String getPrefName() {
        return "push_model";
    }

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public void onMigrate(int currVersion) {

    }

    @Override
    public PreferenceStore.LongProperty getLastPushShowTime() {
        return lastPushShowTime;
    }

    @Override
    public PreferenceStore.BooleanProperty getEnableSendToken() {
        return enableSendToken;
    }

    @Override
    public PreferenceStore.BooleanProperty getEnableSendGcmHeartBeat() {
        return enableSendGcmHeartBeat;
    }

    @Override
    public PreferenceStore.StringProperty getUserLightOffTimes() {
        return userLightOffTimes;
    }

    @Override
    public PreferenceStore.StringProperty getUserLightUpTimes() {
        return userLightUpTimes;
    }

    @Override
    public PreferenceStore.IntProperty getDetailBackStrategy() {
        return detailBackStrategy;
    }

    @Override
    public PreferenceStore.IntProperty getLastWindowEventMessageId() {
        return lastWindowEventMessageId;
    }

    @Override
    public PreferenceStore.BooleanProperty getEnableBusinessSendToken() {
        return enableBusinessSendToken;
    }

    /**
     * Writes "" to both light-time strings in a single bulk edit, which is the same as their
     * defaults; no other property changes.
     */
    @Override
    public void clearPushData() {
        bulk(
            new BulkAction() {
              @Override public void run(BulkEdit edit) {
                userLightOffTimes.addToBulk("", edit);
                userLightUpTimes.addToBulk("", edit);
              }
            });
    }

    /**
     * Returns the stored delay, or 0 when it was never written.
     */
    @Override
    public long getEnterLaunchPauseDelayTime() {
        return enterLaunchPauseDelayTime.getTypedValue();
    }

    /**
     * The cast sits outside the try, so a non-AppSettings argument throws ClassCastException to
     * the caller, while errors during the bulk write are only reported.
     */
    @Override
    public void setPushData(Object settings) {
        final AppSettings appSettings = (AppSettings) settings;
        try {
            bulk(
                new BulkAction() {
                    @Override public void run(BulkEdit edit) {
                        detailBackStrategy.addToBulk(appSettings.pushDetailBackStrategy, edit);
                        // The setting is a reference that can be null; the null check leaves the
                        // stored delay unchanged instead of writing a missing value.
                        if (appSettings.mEnterLaunchPauseDelayTime != null) {
                            enterLaunchPauseDelayTime.addToBulk(appSettings.mEnterLaunchPauseDelayTime, edit);
                        }
                        enableSendGcmHeartBeat.addToBulk(appSettings.mPushEnableSendGcmHeartBeat, edit);
                        enableBusinessSendToken.addToBulk(appSettings.mPushEnableBusinessSendToken, edit);
                    }
                });
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    /**
     * Reads -1 until something writes a show time.
     */
    public LongProperty lastPushShowTime =
        new LongProperty("push_model_last_push_show_time", -1L);

    public IntProperty detailBackStrategy = new IntProperty("push_detail_back_strategy", 0);

    public IntProperty lastWindowEventMessageId =
        new IntProperty("last_push_window_event_send_message_id", -1);

    /**
     * This and userLightOffTimes are the only properties cleared by clearPushData.
     */
    public StringProperty userLightUpTimes =
        new StringProperty("push_user_light_up_times", "");

    public StringProperty userLightOffTimes =
        new StringProperty("push_user_light_off_times", "");

    /**
     * No PushDataProvider getter returns this property, so it is reached only through the public
     * field.
     */
    public BooleanProperty lastTokenRegisterSuccess =
        new BooleanProperty("last_token_register_success", false);

    public BooleanProperty enableSendToken = new BooleanProperty("push_enable_send_token", true);

    /**
     * 是否开启上报 heartbeat
     */
    public BooleanProperty enableSendGcmHeartBeat =
        new BooleanProperty("push_enable_send_gcm_heart_beat", false);

    public LongProperty enterLaunchPauseDelayTime =
        new LongProperty("push_enter_launch_pause_delay_time", 0L);

    public BooleanProperty enableBusinessSendToken =
        new BooleanProperty("enable_business_send_token", false);
}
