/*
 * Declares access to push-related preferences as PreferenceStore property objects: token-sending
 * and GCM heartbeat switches, a detail back strategy, the last window event message id, the last
 * push show time and the light-up and light-off time strings. It also declares a launch pause
 * delay and methods to set or clear the push data.
 */
package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.framework.migration.PreferenceStore;

public interface PushDataProvider {
    void clearPushData();

    void setPushData(Object data);

    PreferenceStore.BooleanProperty getEnableBusinessSendToken();

    PreferenceStore.BooleanProperty getEnableSendGcmHeartBeat();

    PreferenceStore.BooleanProperty getEnableSendToken();

    PreferenceStore.IntProperty getDetailBackStrategy();

    PreferenceStore.IntProperty getLastWindowEventMessageId();

    PreferenceStore.LongProperty getLastPushShowTime();

    PreferenceStore.StringProperty getUserLightUpTimes();

    PreferenceStore.StringProperty getUserLightOffTimes();

    long getEnterLaunchPauseDelayTime();
}
