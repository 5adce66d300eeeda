package com.bytedance.crash.event;

import org.json.JSONObject;

/** One event of the crash reporter about a crash (its time, kind and header). */
public final class Event {
    public long crashTime;
    public long eventTime;
    public String event;
    public String crashType;
    public String message;
    public JSONObject header;

    /** Renames this event and returns it. */
    public Event eventType(String event) {
        this.event = event;
        return this;
    }

    @Override
    public String toString() {
        return event + " " + crashType + " crash_time=" + crashTime + (message == null ? "" : " " + message);
    }
}
