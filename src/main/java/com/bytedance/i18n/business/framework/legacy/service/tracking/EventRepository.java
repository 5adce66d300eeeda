/*
 * Declares storage access for event records: deleting by id, querying by id, name and row limit,
 * and loading events asynchronously as an rx Observable of JSONArray. Every method may throw a
 * checked Exception.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;

public interface EventRepository {
    void deleteEvents(long id) throws Exception;

    List<EventRecord> queryEvents(long id, String name, int limit) throws Exception;

    Observable<JSONArray> loadEventsAsync(long id) throws Exception;
}
