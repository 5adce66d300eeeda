// Stand-in for the AppLog SDK's debug event sender, which mirrors events to a debug viewer when a
// developer switches it on, and checks events against a test demand (verify). The stand-in has no
// viewer and no verify server: it is off, and while on it keeps the latest events in memory; while
// verifying is on, an event passes when no demand is set or the demand lists it.
package com.ss.android.common.util;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();
    private static final int MAX_EVENTS = 200;

    private volatile boolean senderEnable;
    private volatile boolean verifyEnable;
    private volatile Context context;
    private volatile String verifyUrl;
    private volatile String appId;
    /** Events of the current test demand; null when no demand is set. */
    private volatile List<String> demandEvents;
    private final LinkedList<JSONObject> events = new LinkedList<JSONObject>();

    private EventsSender() {
    }

    public static EventsSender inst() {
        return INSTANCE;
    }

    public boolean isSenderEnable() {
        return senderEnable;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setVerifyUrl(String url) {
        this.verifyUrl = url;
    }

    public void setVerifyEnable(boolean enable) {
        this.verifyEnable = enable;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The test demand to verify events against: its id, name and the events it lists. */
    public void setTestVerifyDemandItem(String demandId, String name, List events, List params,
            boolean enable, String extra) {
        this.demandEvents = events;
    }

    /** True when verifying is on and the event belongs to the current demand (or none is set). */
    public boolean verify(String event, JSONObject params) {
        if (!verifyEnable || event == null) {
            return false;
        }
        List<String> events = demandEvents;
        return events == null || events.contains(event);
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
