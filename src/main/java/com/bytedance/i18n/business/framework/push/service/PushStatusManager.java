/*
 * Declares push-notification switch state: an app-level flag, a system-level check that needs a
 * Context, and state read from SharedPreferences or written through its Editor.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;
import android.content.SharedPreferences;

/** App and system push-notification switch state. */
public interface PushStatusManager {
    void checkNotifyStatusState(Context context);

    boolean getDefaultPushStatus();

    boolean getNotifyEnableVarValue();

    void handleSaveData(Context context);

    boolean isAppPushEnable();

    boolean isPushEnable(Context context);

    boolean isSystemPushEnable(Context context);

    void loadLocalData(SharedPreferences sharedPreferences);

    /**
     * The boxed Boolean lets callers pass null as well as true or false.
     */
    void notifyPushStatusChanged(Boolean enabled);

    void saveDataIntoLocal(SharedPreferences.Editor editor);

    void saveNotifyStatusIntoSp(boolean enabled);

    void setNotifyEnableVarValue(boolean value);
}
