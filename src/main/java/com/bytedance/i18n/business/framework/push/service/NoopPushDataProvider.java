/*
 * Implements PushDataProvider without any fields. Data passed in or cleared leaves no trace, and
 * every getter returns a constant. Call order therefore never matters: for example, clearPushData
 * after setPushData leaves the getters exactly as they were before either call.
 */
package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * Every property getter returns null and getEnterLaunchPauseDelayTime returns 0, whatever
 * setPushData received.
 */
public final class NoopPushDataProvider implements PushDataProvider {
    /**
     * There is nothing to clear, because the class holds no state.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final void clearPushData() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.IntProperty getDetailBackStrategy() {
        // Callers that use the returned property must check it for null first, or calling get or
        // set on it throws a NullPointerException; the same applies to every property getter here.
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.LongProperty getLastPushShowTime() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.StringProperty getUserLightUpTimes() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getEnableBusinessSendToken() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.StringProperty getUserLightOffTimes() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getEnableSendGcmHeartBeat() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final long getEnterLaunchPauseDelayTime() {
        // A caller adding this value to a start time gets the start time unchanged; for example,
        // 1000 + 0 = 1000.
        return 0;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getEnableSendToken() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.IntProperty getLastWindowEventMessageId() {
        return null;
    }

    /**
     * The argument is dropped without being read, so any object, including null, is accepted and
     * no getter result changes.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final void setPushData(Object data) {
    }
}
