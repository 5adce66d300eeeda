/*
 * Copies lock-screen values from an AppSettings object into a PreferenceStore bulk edit, one
 * property at a time. The instance holds a LockScreenSetting and an AppSettings, and run maps each
 * AppSettings field onto the matching LockScreenSetting property by passing the value and the edit
 * to addToBulk.
 */
package com.ss.android.application.app.g.a;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

public final class LockScreenSetting$1 implements PreferenceStore.BulkAction {
    public final LockScreenSetting val$lockScreenSetting;
    public final AppSettings val$appSettings;

    public LockScreenSetting$1(LockScreenSetting lockScreenSetting, AppSettings appSettings) {
        this.val$lockScreenSetting = lockScreenSetting;
        this.val$appSettings = appSettings;
    }

    @Override
    public final void run(PreferenceStore.BulkEdit edit) {
        // The first four fields are added only when non-null, so a missing value leaves that
        // property out of this edit.
        if (this.val$appSettings.mEnableLockScreen != null) {
            this.val$lockScreenSetting.enableLockScreen.addToBulk(this.val$appSettings.mEnableLockScreen, edit);
        }
        if (this.val$appSettings.mLockScreenCardType != null) {
            this.val$lockScreenSetting.lockScreenCardType.addToBulk(this.val$appSettings.mLockScreenCardType, edit);
        }
        if (this.val$appSettings.mCloseSettingTipShowMaxTimes != null) {
            this.val$lockScreenSetting.closeSettingTipShowMaxTimes.addToBulk(this.val$appSettings.mCloseSettingTipShowMaxTimes, edit);
        }
        if (this.val$appSettings.mIsSupportLittleVideo != null) {
            this.val$lockScreenSetting.isSupportLittleVideo.addToBulk(this.val$appSettings.mIsSupportLittleVideo, edit);
        }
        // These three fields are passed without a null check, so they are handed to addToBulk on
        // every run.
        this.val$lockScreenSetting.lockScreenGuideStrategyType.addToBulk(this.val$appSettings.mLockScreenGuideStrategyType, edit);
        this.val$lockScreenSetting.lockScreenGuideShowThreshold.addToBulk(this.val$appSettings.mLockScreenGuideShowThreshold, edit);
        this.val$lockScreenSetting.lockScreenShowInterval.addToBulk(this.val$appSettings.mLockScreenShowInterval, edit);
    }
}
