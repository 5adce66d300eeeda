package com.bytedance.i18n.business.framework.legacy.service.tracking;

import android.text.TextUtils;

import org.json.JSONArray;

public final class EventRecord {
    public String eventName;
    public int type;
    public JSONArray payload;
    public String source;
    public long timestamp;
    /** Stored id, set once the record is saved (0 = not stored). */
    public long id;
    /** Id of the app-log session the event belongs to. */
    public long sessionId;
    /** Sent at once when the network is up instead of being stored first. */
    public boolean realtime;
    /** May wait for the next batch instead of waking the sender. */
    public boolean lowPriority;

    /**
     * Only eventName and payload are checked; type, source and timestamp may hold anything.
     */
    public final boolean isValid() {
        if (TextUtils.isEmpty(this.eventName) || this.payload == null) {
            return false;
        }
        return true;
    }
}
