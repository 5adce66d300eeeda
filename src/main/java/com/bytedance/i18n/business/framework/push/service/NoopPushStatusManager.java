/*
 * Implements PushStatusManager without state. Every boolean query returns false, and every save,
 * load, check and notify method returns without effect. Push therefore reads as disabled at the
 * app, system and combined levels. For example, after setNotifyEnableVarValue(true),
 * getNotifyEnableVarValue() still returns false.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;
import android.content.SharedPreferences;

public final class NoopPushStatusManager implements PushStatusManager {
    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void checkNotifyStatusState(Context context) {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final boolean getDefaultPushStatus() {
        return false;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final boolean getNotifyEnableVarValue() {
        return false;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void handleSaveData(Context context) {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final boolean isAppPushEnable() {
        return false;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final boolean isPushEnable(Context context) {
        // Returns false for any Context, including null, since the argument is never read.
        return false;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final boolean isSystemPushEnable(Context context) {
        return false;
    }

    /**
     * The preferences are never read, so stored values do not reach any getter here.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void loadLocalData(SharedPreferences sharedPreferences) {
    }

    /**
     * The Boolean is never unboxed, so passing null causes no exception.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void notifyPushStatusChanged(Boolean enabled) {
    }

    /**
     * Nothing is put into the editor, so committing it afterwards writes no push status.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void saveDataIntoLocal(SharedPreferences.Editor editor) {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void saveNotifyStatusIntoSp(boolean enabled) {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushStatusManager
    public final void setNotifyEnableVarValue(boolean value) {
    }
}
