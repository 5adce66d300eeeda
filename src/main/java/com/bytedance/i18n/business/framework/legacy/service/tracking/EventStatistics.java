/*
 * Declares the statistics side of event tracking. It records events from a category and label,
 * from JSON, from an EventRecord, or from a session record at a given time, and each of these
 * returns a long id. Entries can be read, flagged, checked and deleted by id. Other methods check
 * whether an event type is enabled, flush pending events, and report a batch built from timing
 * records, id and name arrays, an EventRepository and extra JSON.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import com.ss.android.framework.statistic.SessionRecord;
import com.ss.android.framework.statistic.StatisticRecord;
import com.ss.android.framework.statistic.TimingRecord;

import org.json.JSONObject;

public interface EventStatistics {
    /**
     * Interface fields are implicitly public static final, so every reader of DEFAULTS gets the
     * one Defaults instance created in the nested class.
     */
    Defaults DEFAULTS = Defaults.defaults;

    final class Defaults {
        public static final Defaults defaults = new Defaults();
    }

    void deleteEvent(long eventId);

    void flushEvents();

    StatisticRecord getEventItem(long eventId);

    TimingRecord getStatistic(long eventId);

    boolean hasEvent(long eventId);

    boolean isEventEnabled(int type);

    long recordEvent(long time, String category, String label);

    long recordJson(JSONObject event, JSONObject extra);

    /** Stores the event; returns its id, 0 or below when not stored. */
    long recordStatistic(EventRecord event);

    long recordStatisticAt(SessionRecord sessionRecord, long time);

    /** Stores a new session; returns its id, 0 or below when not stored. */
    long recordUserEvent(StatisticRecord session);

    void reportEvents(TimingRecord startedEvent, TimingRecord endedEvent, JSONObject eventItem, boolean restart, long[] eventIds, String[] eventNames, EventRepository eventRepository, boolean trackerEnabled, JSONObject extraInfo);

    boolean setEventFlag(long eventId, boolean flag);
}
