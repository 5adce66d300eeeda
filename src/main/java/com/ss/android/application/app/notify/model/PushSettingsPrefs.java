/*
 * Keeps push state in the "push_settings" preference store behind the PushSettings interface: one
 * pending message stored as Gson JSON with its receive time, the delayed-show switch as an id plus
 * an on flag, and the last push, refresh and sync times. setNotifyOptions writes the pending
 * record, reset clears it, and getNotifyConfig and isPushEnabled read it.
 */
package com.ss.android.application.app.notify.model;

import android.text.TextUtils;

import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.utils.GsonProvider;

/**
 * Preference store "push_settings": the message kept for a delayed show (its record), the delayed
 * show's switch (on, and the time it was set) and the push times.
 */
public final class PushSettingsPrefs extends PreferenceStore implements PushSettings {
    public StringProperty notifyConfig = new StringProperty("push_settings_delay_record", "");
    public BooleanProperty pushState = new BooleanProperty("push_settings_delay_switch", false);
    /**
     * Holds the id passed to setSwitch; it is -1 until the first call.
     */
    public LongProperty pushConfig = new LongProperty("push_settings_delay_switch_time", -1L);
    public LongProperty lastPushTime = new LongProperty("push_settings_last_push_time", 0L);
    public LongProperty lastRefreshTime = new LongProperty("push_settings_last_refresh_time", 0L);
    public LongProperty lastSyncTime = new LongProperty("push_settings_last_sync_time", 0L);

    @Override
    public String getPrefName() {
        return "push_settings";
    }

    @Override
    public int getMigrationVersion() {
        // Version 0 with an empty onMigrate, so no stored keys are rewritten.
        return 0;
    }

    @Override
    public void onMigrate(int fromVersion) {
    }

    /** The kept message with its receive time, or null. */
    @Override
    public PushRecord getNotifyConfig() {
        String json = notifyConfig.getTypedValue();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A record Gson can't read is reported and treated as absent, so callers get either null
        // or a parsed record.
        try {
            return GsonProvider.getGson().fromJson(json, PushRecord.class);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
            return null;
        }
    }

    @Override
    public BooleanProperty getPushState() {
        return pushState;
    }

    @Override
    public LongProperty getPushConfig() {
        return pushConfig;
    }

    /** Whether a message is kept for a delayed show. */
    @Override
    public boolean isPushEnabled() {
        // Checks only the raw string, so a stored record that does not parse counts as kept here
        // while getNotifyConfig returns null.
        return !TextUtils.isEmpty(notifyConfig.getTypedValue());
    }

    @Override
    public long getLastPushTime() {
        return lastPushTime.getTypedValue();
    }

    @Override
    public void reset() {
        notifyConfig.setValue("");
    }

    @Override
    public void setLastPushTime(long time) {
        lastPushTime.setValue(time);
    }

    @Override
    public void setLastRefreshTime(long time) {
        lastRefreshTime.setValue(time);
    }

    @Override
    public void setLastSyncTime(long time) {
        lastSyncTime.setValue(time);
    }

    /** Keeps the message for a delayed show, received now. */
    @Override
    public void setNotifyOptions(PushMessageModel pushMessageModel) {
        PushRecord record = new PushRecord();
        // The receive time is stamped when the record is stored, in epoch milliseconds; a later
        // call replaces the earlier record.
        record.messageReceiveTime = System.currentTimeMillis();
        record.model = pushMessageModel;
        notifyConfig.setValue(GsonProvider.getGson().toJson(record));
    }

    @Override
    public void setSwitch(long id, boolean enabled) {
        // The id and flag are written together, so getPushConfig and getPushState read back the
        // latest pair.
        pushConfig.setValue(id);
        pushState.setValue(enabled);
    }
}
