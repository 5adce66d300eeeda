/*
 * Holds one event's impression sessions keyed by string, together with a category and an event
 * name, and turns them into a JSON array with one object per session.
 * ImpressionManager.collectImpressions calls toJsonArray and passes remove as true when it drains.
 */
package com.ss.android.framework.impression;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ss.android.utils.ExceptionReporter;

public final class ImpressionSessionRecorder {


    public int category;
    public Map<String, Session> sessions;
    public String eventName;

    /**
     * Sessions with startTime 0 or below are skipped. An exception ends the loop, but the objects
     * added so far are still returned, and remove still clears the map.
     */
    public final JSONArray toJsonArray(boolean remove) {
        JSONArray array = new JSONArray();
        try {
            Session session;
            JSONObject object;
            Iterator<Session> iterator = sessions.values().iterator();
            long elapsed = SystemClock.elapsedRealtime();
            long now = System.currentTimeMillis();
            while (iterator.hasNext()) {
                session = iterator.next();
                if (session.startTime <= 0) {
                    continue;
                }
                // A session's extras object is reused rather than copied, so every call writes
                // these keys into that same object.
                object = session.extras == null ? new JSONObject() : session.extras;
                object.put("type", session.type);
                // startTime is on the elapsedRealtime clock and is moved to wall-clock time.
                // Example: now 1000000, elapsed 50000, start 40000 gives 990000. A start at or
                // after elapsed uses now.
                long localTimestamp = elapsed > session.startTime ? now - (elapsed - session.startTime) : now;
                object.put("timeStamp", localTimestamp);
                if (session.durationMs > 0) {
                    // Milliseconds become seconds, so 2500 gives 2.5; zero or negative values
                    // leave the key out.
                    object.put("Stay Time", (double) session.durationMs / 1000d);
                }
                if (session.maxStayMs > 0) {
                    object.put("Max Stay Time", (double) session.maxStayMs / 1000d);
                }
                // only these session types carry a comment id
                if (session.type == 2 || session.type == 6) {
                    object.put("Comment ID", session.commentId);
                }

                array.put(object);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        if (remove) {
            sessions.clear();
        }
        return array;
    }

    public final static class Session {

        public int type;
        public JSONObject extras;
        public long startTime;
        public long durationMs;
        public String commentId;
        public long maxStayMs;
    }
}
