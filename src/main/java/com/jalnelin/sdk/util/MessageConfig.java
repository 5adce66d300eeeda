/*
 * Feeds app and remote settings into the push SDK. configChannels and configSetting copy build
 * flags and PushSettingModel values into PushManagerConfig and PushSetting. tryConfigPush
 * re-registers with MessageAppManager using AppLog's last info, then mirrors a BigQuery export
 * flag into Firebase Messaging's preferences. Config updates run tryConfigPush on a new background
 * thread each time. A language change runs it on the network work handler after resetting the
 * token send time, with forced re-registration.
 */
package com.jalnelin.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.GcmTokenUploader;
import com.bytedance.i18n.business.framework.push.service.PushConfigService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.sdk.setting.PushSettingModel;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.pushmanager.PushManagerConfig;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.client.PushManagerClient;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.HashMap;

public class MessageConfig implements PushConfigService {

    public Context mContext;
    public SharedPreferences mAppSettingSp;

    public MessageConfig() {
        // Captured once at construction, so BaseApplication must already exist when this service
        // is created.
        mContext = BaseApplication.getInstance();
    }

    @Override
    public void handleAppLanguageChanged() {
        // The token send time is reset before the forced re-register, both on the work handler
        // thread.
        NetworkThreads.workHandler.post(() -> {
            GcmTokenUploader gcmTokenUploader = ServiceRegistry.getFirstOrNull(GcmTokenUploader.class);
            gcmTokenUploader.resetTokenSendTime();
            tryConfigPush(true);
        });
    }

    @Override
    public void onConfigUpdate() {

        // Each update starts its own thread, so two quick updates can run tryConfigPush at the
        // same time.
        new com.bytedance.common.utility.thread.BackgroundThread() {

            @Override
            public void run() {
                tryConfigPush(false);
            }
        }.start();

    }


    /**
     * Turns both options off no matter what PushSettingModel holds; the PushManagerClient lookups
     * before each write discard their result.
     */
    public void forceCloseSomeSetting() {
        PushManagerClient.getInstance();
        PushSetting.getInstance().setAllowPushDaemonMonitor(false);
        PushManagerClient.getInstance();
        PushSetting.getInstance().setAllowOffAlive(false);
    }

    public SharedPreferences getAppSettingSp() {
        // Opened on first use and reused afterwards.
        if (mAppSettingSp == null) {
            mAppSettingSp = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        return mAppSettingSp;
    }

    @Override
    public void configChannels() {
        // Each lookup is followed by ensureLoaded before one of its fields is written.
        PushManagerConfig channelConfig = PushManagerConfig.getInstance(BaseApplication.getInstance());
        channelConfig.ensureLoaded();
        channelConfig.channelEnabled = true;

        PushManagerConfig betaConfig = PushManagerConfig.getInstance(BaseApplication.getInstance());
        boolean isBetaBuild = AppConfig.isBetaBuild;
        betaConfig.ensureLoaded();
        betaConfig.betaChannel = isBetaBuild;

        PushManagerConfig releaseConfig = PushManagerConfig.getInstance(BaseApplication.getInstance());
        boolean isReleaseBuild = AppConfig.isReleaseBuild;
        releaseConfig.ensureLoaded();
        releaseConfig.releaseChannel = isReleaseBuild;
    }

    @Override
    public void configSetting() {
        PushSettingModel model = PushSettingModel.getInstance();
        PushManagerClient.getInstance();
        // allow_network is always set true, while every later value comes from PushSettingModel.
        PushSetting.getInstance().preferences.edit().putBoolean("allow_network", true).apply();
        PushManagerClient.getInstance();
        boolean shutPushOnStopService = model.mShutPushOnStopService.getTypedValue();
        PushSetting.getInstance().preferences.edit().putBoolean("shut_push_on_stop_service", shutPushOnStopService).apply();
        PushManagerClient.getInstance();
        boolean allowPushJobService = model.mAllowPushJobService.getTypedValue();
        PushSetting.getInstance().preferences.edit().putBoolean("allow_push_job_service", allowPushJobService).apply();
        PushManagerClient.getInstance();
        boolean allowPushDaemonMonitor = model.mAllowPushDaemonMonitor.getTypedValue();
        PushSetting.getInstance().setAllowPushDaemonMonitor(allowPushDaemonMonitor);
        PushManagerClient.getInstance();
        boolean allowOffAlive = model.mAllowOffAlive.getTypedValue();
        PushSetting.getInstance().setAllowOffAlive(allowOffAlive);
        // The interval is stored only when positive; zero or negative leaves any earlier stored
        // value in place.
        if (model.mUpdateSenderIntervalTimeSecond.getTypedValue() > 0) {
            PushManagerClient.getInstance();
            int updateSenderIntervalTimeSecond = model.mUpdateSenderIntervalTimeSecond.getTypedValue();
            PushSetting.getInstance().preferences.edit().putInt("update_sender_interval_time_second", updateSenderIntervalTimeSecond).apply();
        }
    }

    @Override
    public void onRemoteConfigUpdate(boolean changed) {
        new com.bytedance.common.utility.thread.BackgroundThread() {

            @Override
            public void run() {
                tryConfigPush(false);
            }
        }.start();
    }

    public void tryConfigPush(boolean forceResendRegister) {
        HashMap<String, String> lastInfo = new HashMap();
        // fillLastInfo fills the map with AppLog's last info, which is passed on with the force
        // flag.
        AppLog.fillLastInfo(lastInfo);
        MessageAppManager.inst().handleAppLogUpdate(mContext, lastInfo, forceResendRegister);

        try {
            // The result is unused; any failure in this block, such as Firebase not being
            // initialized, is reported, and registration above has already run.
            FirebaseMessaging.getInstance();
            final boolean enableExportDataToBigQuery = PushSettingModel.getInstance().enableExportDataToBigQuery.getTypedValue();
            // Writes into Firebase Messaging's own preference file under "export_to_big_query".
            FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    .edit().putBoolean("export_to_big_query", enableExportDataToBigQuery)
                    .apply();
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }
}
