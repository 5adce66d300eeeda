package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * Every property getter returns null and getPushTime returns 0, whatever setPushData received.
 */
public final class NoopPushDataProvider implements PushDataProvider {
    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final void clearPushData() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.IntProperty getPushCache() {
        // Returns null, not an empty property, so reading or writing through it needs a null
        // check.
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.LongProperty getPushInfo() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.StringProperty getPushHistory() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getPushOptions() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.StringProperty getPushRecord() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getPushSettings() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final long getPushTime() {
        // Always 0, since no push data is ever kept.
        return 0;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.BooleanProperty getPushStatus() {
        return null;
    }

    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final PreferenceStore.IntProperty getPushQueue() {
        return null;
    }

    /**
     * The data is discarded; no getter reflects it.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.PushDataProvider
    public final void setPushData(Object data) {
    }
}
