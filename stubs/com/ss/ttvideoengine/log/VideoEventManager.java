// Stand-in for the video engine SDK's play log (not on the class path): the engine's log events
// wait here until the listener pops them.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public interface Listener {
        void onEvent();
    }

    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void addEvent(JSONObject event) {
        events.put(event);
        if (listener != null) {
            listener.onEvent();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
