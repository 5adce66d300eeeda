package com.ss.android.framework.statistic;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRepository;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventStatistics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * The app log's store of sessions, page records, events and misc logs, kept in memory for the
 * process. Every record gets an id above 0; events stay until they are flagged as sent and
 * flushed, or deleted.
 */
public final class AppLogEventStore implements EventStatistics {
    private final AtomicLong nextId = new AtomicLong(1L);
    private final Map<Long, StatisticRecord> sessions = new LinkedHashMap<Long, StatisticRecord>();
    private final Map<Long, SessionRecord> pages = new LinkedHashMap<Long, SessionRecord>();
    private final Map<Long, Object> events = new LinkedHashMap<Long, Object>();
    private final Map<Long, Boolean> sentFlags = new LinkedHashMap<Long, Boolean>();
    private long latestSessionId;

    @Override
    public synchronized void deleteEvent(long eventId) {
        events.remove(eventId);
        sentFlags.remove(eventId);
    }

    /** Drops the events flagged as sent. */
    @Override
    public synchronized void flushEvents() {
        for (Iterator<Map.Entry<Long, Boolean>> it = sentFlags.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, Boolean> entry = it.next();
            if (Boolean.TRUE.equals(entry.getValue())) {
                events.remove(entry.getKey());
                it.remove();
            }
        }
    }

    /** The session with this id; 0 asks for the latest stored session. Null when none. */
    @Override
    public synchronized StatisticRecord getEventItem(long eventId) {
        return sessions.get(eventId == 0L ? latestSessionId : eventId);
    }

    /** The stored page record with this id as timing (start, page name, duration), or null. */
    @Override
    public synchronized TimingRecord getStatistic(long eventId) {
        SessionRecord page = pages.get(eventId);
        if (page == null) {
            return null;
        }
        TimingRecord timing = new TimingRecord();
        timing.timestamp = page.startTime;
        timing.pageName = page.pageName;
        timing.durationMs = Math.max(0L, page.endTime - page.startTime);
        timing.lastTimestamp = page.endTime;
        return timing;
    }

    @Override
    public synchronized boolean hasEvent(long eventId) {
        return events.containsKey(eventId);
    }

    /** True once at least batchSize stored events wait to be sent. */
    @Override
    public synchronized boolean isEventEnabled(int batchSize) {
        int unsent = 0;
        for (Boolean sent : sentFlags.values()) {
            if (!Boolean.TRUE.equals(sent)) {
                unsent++;
            }
        }
        return unsent >= batchSize;
    }

    /** Stores a misc log (tag and payload) of the session; returns its id. */
    @Override
    public synchronized long recordEvent(long sessionId, String tag, String payload) {
        JSONObject miscLog = new JSONObject();
        try {
            miscLog.put("session_id", sessionId);
            miscLog.put("log_type", tag);
            miscLog.put("value", payload);
        } catch (Exception ignored) {
        }
        return putEvent(miscLog);
    }

    @Override
    public synchronized long recordJson(JSONObject event, JSONObject extra) {
        JSONObject eventWithExtra = new JSONObject();
        try {
            eventWithExtra.put("event", event);
            if (extra != null) {
                eventWithExtra.put("extra", extra);
            }
        } catch (Exception ignored) {
        }
        return putEvent(eventWithExtra);
    }

    @Override
    public synchronized long recordStatistic(EventRecord event) {
        if (event == null) {
            return 0L;
        }
        long id = putEvent(event);
        event.id = id;
        return id;
    }

    /** Stores a page record that ended at time; returns its id. */
    @Override
    public synchronized long recordStatisticAt(SessionRecord sessionRecord, long time) {
        if (sessionRecord == null) {
            return 0L;
        }
        sessionRecord.endTime = time;
        long id = nextId.getAndIncrement();
        pages.put(id, sessionRecord);
        return id;
    }

    /** Stores a new session, which becomes the latest; returns its id. */
    @Override
    public synchronized long recordUserEvent(StatisticRecord session) {
        if (session == null) {
            return 0L;
        }
        long id = nextId.getAndIncrement();
        session.id = id;
        sessions.put(id, session);
        latestSessionId = id;
        return id;
    }

    /**
     * A batch went out: the events with the given ids are flagged as sent and dropped. The other
     * arguments describe the batch and are not stored.
     */
    @Override
    public synchronized void reportEvents(TimingRecord startedEvent, TimingRecord endedEvent, JSONObject eventItem, boolean restart, long[] eventIds, String[] eventNames, EventRepository eventRepository, boolean trackerEnabled, JSONObject extraInfo) {
        if (eventIds != null) {
            for (long eventId : eventIds) {
                setEventFlag(eventId, true);
            }
        }
        flushEvents();
    }

    /** Flags the event as sent (or not); false when there is no such event. */
    @Override
    public synchronized boolean setEventFlag(long eventId, boolean flag) {
        if (!events.containsKey(eventId)) {
            return false;
        }
        sentFlags.put(eventId, flag);
        return true;
    }

    private long putEvent(Object event) {
        long id = nextId.getAndIncrement();
        events.put(id, event);
        sentFlags.put(id, Boolean.FALSE);
        return id;
    }
}
