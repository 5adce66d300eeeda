/*
 * Contract for an impression collector: fetchImpressions yields the pending batch as JSON
 * asynchronously, toJson converts records, loadImpressions returns stored records, and setListener
 * and setSessionTime configure delivery and timestamps.
 */
package com.ss.android.framework.impression;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;

public interface ImpressionService {

    /**
     * Fetch pending impressions
     */
    Observable<JSONArray> fetchImpressions(long flushTime);

    void setListener(ImpressionListener listener);

    void setSessionTime(long timestamp);

    JSONArray toJson(List<? extends EventRecord> impressions);

    List<EventRecord> loadImpressions(long idx, String tag, int limit);

    final class DefaultHolder {
        public static final DefaultHolder instance = new DefaultHolder();
    }

    /**
     * A shared instance of a holder class with no members; it does not implement
     * ImpressionService.
     */
    DefaultHolder DEFAULT = DefaultHolder.instance;
}
