/*
 * Builds crash reporter Event objects: createEvent fills kind, name, crash time and message and
 * stamps the current wall-clock time; fillHeader attaches a header afterwards.
 */
package com.bytedance.crash.event;

import com.bytedance.crash.CrashType;

import org.json.JSONObject;

public final class EventFactory {
    private EventFactory() {
    }

    public static Event createEvent(CrashType crashType, String eventType, long crashTime, String message) {
        Event event = new Event();
        // A null crash type leaves crashType null instead of throwing.
        event.crashType = crashType == null ? null : crashType.getName();
        event.event = eventType;
        event.crashTime = crashTime;
        event.eventTime = System.currentTimeMillis();
        event.message = message;
        return event;
    }

    public static void fillHeader(Event event, JSONObject header) {
        event.header = header;
    }
}
