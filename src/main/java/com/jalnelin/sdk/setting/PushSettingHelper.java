/*
 * Spreads a fetched AppSettings object over several stores. fromAppSetting writes the non-null
 * alive-push fields into GlobalSettings in one bulk edit and passes the settings to JobModel and
 * PushDataProvider. It then writes the non-null lock screen fields into LockScreenSetting in a
 * second bulk edit, updates PushSettingModel, and finally runs AppInitializer and reads each lock
 * screen value back. Each bulk edit and the final block have their own try, so a failure there is
 * reported and later steps still run. The JobModel and PushDataProvider calls sit outside any try,
 * so a throw there ends the method before the lock screen and PushSettingModel steps.
 */
package com.jalnelin.sdk.setting;

import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.business.framework.push.service.PushSettingService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.settings.GlobalSettings;
import com.ss.android.application.app.startup.AppInitializer;
import com.ss.android.application.app.g.a.LockScreenSetting;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.uilib.PushLockScreenHelper;

public class PushSettingHelper implements PushSettingService {

    @Override
    public void fromAppSetting(Object appSetting) {
        // Bridges the untyped interface method to the typed one; an argument that is not an
        // AppSettings throws ClassCastException to the caller.
        fromAppSetting((AppSettings) appSetting);
    }

    public static void fromAppSetting(final AppSettings mAppSettings) {
        final GlobalSettings settings = GlobalSettings.getInstance();
        try{
            // Every addition below goes through the same edit object that the bulk action
            // receives.
            settings.bulk(new GlobalSettings.BulkAction() {
                @Override
                public void run(GlobalSettings.BulkEdit edit) {
                    // A null field is skipped, so the stored value stays; a present field replaces
                    // it. The same rule holds for each field below.
                    if (mAppSettings.mGlobalAlivePushIntervalMinute != null) {
                        settings.mGlobalAlivePushIntervalMinute
                                .addToBulk(mAppSettings.mGlobalAlivePushIntervalMinute, edit);
                    }
                    if (mAppSettings.mEnableAlivePushSwitch != null) {
                        settings.mEnableAlivePushSwitch
                                .addToBulk(mAppSettings.mEnableAlivePushSwitch, edit);
                    }

                    if (mAppSettings.mEnableAlivePushDefaultValue != null) {
                        settings.mEnableAlivePushDefaultValue
                                .addToBulk(mAppSettings.mEnableAlivePushDefaultValue, edit);
                    }

                    if (mAppSettings.lastPushRegTime != null) {
                        settings.lastPushRegTime
                                .addToBulk(mAppSettings.lastPushRegTime, edit);
                    }
                }
            });
        } catch (Throwable throwable) {
            // A failure in the global bulk edit is reported and the method carries on with the job
            // and push data steps.
            ExceptionReporter.reportException(throwable);
        }

        // These two calls are not guarded, unlike the bulk edits around them.
        JobModel.getInstance().fromAppSetting(mAppSettings);
        ServiceRegistry.getFirstOrNull(PushDataProvider.class).setPushData(mAppSettings);
        final LockScreenSetting lockScreenSetting= LockScreenSetting.getInstance();
        try{
            lockScreenSetting.bulk(new LockScreenSetting.BulkAction() {
                @Override
                public void run(LockScreenSetting.BulkEdit edit) {
                    // Each lock screen field follows the same rule: written only when the fetched
                    // value is non-null.
                    if (mAppSettings.mCloseSettingTipShowMaxTimes != null) {
                    lockScreenSetting.closeSettingTipShowMaxTimes
                            .addToBulk(mAppSettings.mCloseSettingTipShowMaxTimes, edit);
                }
                    if (mAppSettings.mEnableLockScreen != null) {
                        lockScreenSetting.enableLockScreen
                                .addToBulk(mAppSettings.mEnableLockScreen, edit);
                    }
                    if (mAppSettings.mLockScreenCardType != null) {
                        lockScreenSetting.lockScreenCardType
                                .addToBulk(mAppSettings.mLockScreenCardType, edit);
                    }
                    if (mAppSettings.mIsSupportLittleVideo != null) {
                        lockScreenSetting.isSupportLittleVideo
                                .addToBulk(mAppSettings.mIsSupportLittleVideo, edit);
                    }
                    if (mAppSettings.mLockScreenGuideStrategyType != null) {
                        lockScreenSetting.lockScreenGuideStrategyType
                                .addToBulk(mAppSettings.mLockScreenGuideStrategyType, edit);
                    }
                    if (mAppSettings.mLockScreenGuideShowThreshold != null) {
                        lockScreenSetting.lockScreenGuideShowThreshold
                                .addToBulk(mAppSettings.mLockScreenGuideShowThreshold, edit);
                    }
                    if (mAppSettings.mLockScreenShowInterval != null) {
                        lockScreenSetting.lockScreenShowInterval
                                .addToBulk(mAppSettings.mLockScreenShowInterval, edit);
                    }

                }
            });
        } catch (Throwable throwable) {
            // A failure in the lock screen bulk edit is reported and PushSettingModel is still
            // updated.
            ExceptionReporter.reportException(throwable);
        }

        // Runs after both bulk edits, so PushSettingModel is updated last of the stores.
        PushSettingModel.getInstance().fromAppSetting(mAppSettings);
        try {
            // AppInitializer runs before the lock screen values are read back below.
            AppInitializer.init(BaseApplication.getInstance());
            // The helper is looked up before each read; the values read are not used.
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().closeSettingTipShowMaxTimes.getTypedValue().intValue();
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().enableLockScreen.getTypedValue().booleanValue();
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().lockScreenCardType.getTypedValue().intValue();
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().isSupportLittleVideo.getTypedValue().booleanValue();
            // The guide strategy value is read a second time only when it is not negative; for
            // example -1 skips that second read.
            if (LockScreenSetting.getInstance().lockScreenGuideStrategyType.getTypedValue().intValue() >= 0) {
                ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
                LockScreenSetting.getInstance().lockScreenGuideStrategyType.getTypedValue().intValue();
            }
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().lockScreenGuideShowThreshold.getTypedValue().intValue();
            ServiceRegistry.getFirstOrNull(PushLockScreenHelper.class);
            LockScreenSetting.getInstance().lockScreenShowInterval.getTypedValue().longValue();
        } catch (Throwable throwable) {
            // If any typed value is null, its unboxing throws here, the remaining reads are
            // skipped and the error is reported.
            ExceptionReporter.reportException(throwable);
        }
    }

}
