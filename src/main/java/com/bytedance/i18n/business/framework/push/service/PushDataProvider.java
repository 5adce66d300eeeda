package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * The no-op implementation returns null from every property getter, so callers must null-check
 * before use.
 */
public interface PushDataProvider {
    void clearPushData();

    void setPushData(Object data);

    PreferenceStore.BooleanProperty getPushOptions();

    PreferenceStore.BooleanProperty getPushSettings();

    PreferenceStore.BooleanProperty getPushStatus();

    PreferenceStore.IntProperty getPushCache();

    PreferenceStore.IntProperty getPushQueue();

    PreferenceStore.LongProperty getPushInfo();

    PreferenceStore.StringProperty getPushHistory();

    PreferenceStore.StringProperty getPushRecord();

    long getPushTime();
}
