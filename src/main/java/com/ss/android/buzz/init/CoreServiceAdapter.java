/*
 * Implements EventRepository by forwarding each call, with its arguments unchanged, to the
 * AppController singleton, so results and exceptions come straight from AppController.
 */
package com.ss.android.buzz.init;

import java.util.List;

import org.json.JSONArray;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRepository;
import com.ss.android.application.app.core.AppController;

import rx.Observable;

public final class CoreServiceAdapter implements EventRepository {
  @Override
  public void deleteEvents(long startId)
    throws Exception {
    AppController.getInstance().deleteEvents(startId);
  }

  @Override
  public Observable<JSONArray> loadEventsAsync(long since)
    throws Exception {
    return AppController.getInstance().loadEventsAsync(since);
  }

  @Override
  public List<EventRecord> queryEvents(long startId, String day, int limit)
    throws Exception {
    return AppController.getInstance().queryEvents(startId, day, limit);
  }

}
