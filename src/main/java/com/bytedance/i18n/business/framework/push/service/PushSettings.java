/*
 * Declares push settings. It exposes the notify config record and the push state and config as
 * preference properties, an enabled check and the last push time. It has setters for the push,
 * refresh and sync times, the notify options and per-id switches, plus a reset.
 */
package com.bytedance.i18n.business.framework.push.service;

import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.model.PushRecord;
import com.ss.android.framework.migration.PreferenceStore;

public interface PushSettings {
    PushRecord getNotifyConfig();

    PreferenceStore.BooleanProperty getPushState();

    PreferenceStore.LongProperty getPushConfig();

    boolean isPushEnabled();

    long getLastPushTime();

    void reset();

    void setLastPushTime(long time);

    void setLastRefreshTime(long time);

    void setLastSyncTime(long time);

    void setNotifyOptions(PushMessageModel pushMessageModel);

    void setSwitch(long id, boolean enabled);
}
