package com.bytedance.i18n.business.framework.legacy.service.tracking;

import android.text.TextUtils;

import org.json.JSONArray;

public final class EventRecord {
    public String eventName;
    public int type;
    public JSONArray payload;
    public String source;
    public long timestamp;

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
