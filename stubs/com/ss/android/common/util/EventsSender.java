// Stand-in for the AppLog SDK's debug event sender, which mirrors events to a debug viewer when a
// developer switches it on. The stand-in has no viewer: it is off, and while on it keeps the
// latest events in memory.
package com.ss.android.common.util;

import java.util.LinkedList;

import org.json.JSONObject;

public final class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();
    private static final int MAX_EVENTS = 200;

    private volatile boolean senderEnable;
    private final LinkedList<JSONObject> events = new LinkedList<JSONObject>();

    private EventsSender() {
    }

    public static EventsSender inst() {
        return INSTANCE;
    }

    public boolean isSenderEnable() {
        return senderEnable;
    }

    public void putEvent(JSONObject event) {
        if (!senderEnable || event == null) {
            return;
        }
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.removeFirst();
            }
            events.add(event);
        }
    }
}
