/*
 * Collects impression records from per-event recorders and hands them to a weakly held listener,
 * converting them to JSON and reporting comment and group impressions as events along the way.
 * fetchImpressions drains the recorders on NetworkThreads, then on the main thread notifies the
 * listener and maps the batch through toJson. onMessage, driven by the main-looper handler,
 * flushes without draining and at most once per 25 seconds. setListener must run before
 * fetchImpressions, onMessage or loadImpressions, since listenerRef is read without a null check.
 */
package com.ss.android.framework.impression;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.handler.WeakMessageHandler.MessageListener;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatEvents;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.kit.string.StringUtils;

public final class ImpressionManager implements MessageListener, ImpressionService {

    /**
     * Wall-clock ms of the last flush by either path; onMessage throttles against it, so a fetch
     * also delays the next timed flush.
     */
    public long lastFlushTime;
    /**
     * Stamped on each record a timed flush collects; while it is 0 or negative, timed flushes do
     * nothing.
     */
    public AtomicLong sessionTime = new AtomicLong();
    /**
     * Recorders by key, walked by collectImpressions under the manager lock.
     */
    public HashMap<String, ImpressionSessionRecorder> sessions = new HashMap<>();
    /**
     * Holds the drained batch between collection and copy inside fetchImpressions, and is null
     * again before the subscriber gets the copy.
     */
    public volatile List<EventRecord> pending;
    public WeakReference<ImpressionListener> listenerRef;
    public final Handler handler;
    public boolean flushing = false;

    public ImpressionManager() {
        // Binds flush messages to the main looper, so onMessage runs on the main thread.
        handler = new WeakMessageHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void setSessionTime(long timestamp) {
        sessionTime.set(timestamp);
    }

    @Override
    public void setListener(ImpressionListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Observable<JSONArray> fetchImpressions(final long flushTime) {
        // Runs on NetworkThreads.SCHEDULER because of subscribeOn. Removing queued flush messages
        // and moving lastFlushTime keeps a timed flush from following right behind this drain.
        return Observable.create((Subscriber<? super List<EventRecord>> subscriber) -> {
                List<EventRecord> result = new ArrayList<>();
                ArrayList<EventRecord> data = new ArrayList<>();
                collectImpressions(flushTime, data, true);
                pending = data;
                handler.removeMessages(MSG_FLUSH_IMPRESSION);
                lastFlushTime = System.currentTimeMillis();
                flushing = false;
                if (pending != null) {
                    result.addAll(pending);
                }
                pending = null;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(NetworkThreads.SCHEDULER)
                .map(imprs -> {
                    // Runs on the main thread because of observeOn. The listener sees the records
                    // with wifiFlush false and manualFlush true before toJson edits their
                    // payloads, and a null from toJson is what the subscriber receives.
                    ImpressionListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onImpressionsReady(imprs, false, true);
                    }
                    return toJson(imprs);
                });
    }

    @Override
    public JSONArray toJson(List<? extends EventRecord> impressions) {
        // An empty list gives an empty array; any failure is reported and gives null, discarding
        // items already converted.
        if (impressions.isEmpty()) {
            return new JSONArray();
        }

        JSONArray result = new JSONArray();
        try {
            for (EventRecord imp : impressions) {
                if (!imp.isValid()) {
                    continue;
                }
                for (int i = 0; i < imp.payload.length(); i++) {
                    // Items are edited in place, so each record's payload loses its type, time and
                    // Event Index keys. An item with neither timeStamp nor time makes getLong
                    // throw, and the whole call returns null.
                    JSONObject item = imp.payload.getJSONObject(i);
                    int type = item.getInt("type");
                    item.remove("type");
                    if (item.has("timeStamp")) {
                        item.getLong("timeStamp");
                        item.remove("timeStamp");
                    } else {
                        item.getLong("time");
                        item.remove("time");
                    }
                    item.optLong("Event Index", -1L);
                    item.remove("Event Index");
                    // impr_id and article_class are copied under new keys and also kept under
                    // their old names.
                    if (item.has("impr_id")) {
                        item.put("Impr ID", item.get("impr_id"));
                    }
                    if (item.has("article_class")) {
                        item.put("Article Class", item.get("article_class"));
                    }
                    String momentOverallImprAction;
                    switch (type) {
                        // Type 20 items are reported as comment impressions merged with the
                        // record's source, and are left out of the result.
                        case 20: {
                            StatisticEventUtils.CommentImpression commentImpression = new StatisticEventUtils.CommentImpression();
                            commentImpression.combineJsonObjectV3(item);
                            commentImpression.combineJsonObjectV3(imp.source);
                            EventReporter.report(FrameworkGlobals.application, commentImpression);
                            continue;
                        }
                        case 1: {
                            // Type 1 with a Widget ID passes through unchanged. Other type 1 items
                            // get with_hot_comment and are also reported as a group impression.
                            // Example: {type:1, time:5, impr_id:"a"} becomes {impr_id:"a", Impr
                            // ID:"a", with_hot_comment:…}.
                            if (item.has("Widget ID")) {
                                momentOverallImprAction = "Widget Stay";
                                break;
                            }
                            item.put("with_hot_comment", TopbuzzServiceProxy.INSTANCE.parseStatus(item));
                            // v3.
                            StatEvents.GroupImpressionEvent event = new StatEvents.GroupImpressionEvent(item);
                            EventReporter.report(FrameworkGlobals.application, event);
                            momentOverallImprAction = "Article Stay";
                            break;
                        }
                        default:
                            momentOverallImprAction = null;
                    }

                    StringUtils.isEmpty(momentOverallImprAction);
                    result.put(item);
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return null;
        }
        return result;
    }

    private static final int MSG_FLUSH_IMPRESSION = 101;

    @Override
    public void onMessage(Message message) {
        if (message.what != MSG_FLUSH_IMPRESSION) {
            return;
        }

        final long flushTime = sessionTime.get();
        // With no session time there is nothing to stamp the records with, so the flush is
        // skipped.
        if (flushTime <= 0) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        // flush at most once every 25 seconds
        if (timestamp - lastFlushTime < 25_000L) {
            // Example: a last flush at 100000 and now 120000 gives 20000, under 25000, so this
            // message is dropped and not re-posted. At 125000 it would flush.
            return;
        }
        // Clears queued duplicates, so a burst of posts produces one flush.
        handler.removeMessages(MSG_FLUSH_IMPRESSION);
        lastFlushTime = timestamp;
        ArrayList<EventRecord> data = new ArrayList<>();
        // clear false leaves each recorder's sessions in place, so the next flush reports them
        // again.
        collectImpressions(flushTime, data, false);
        ImpressionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onImpressionsFlushed(data);
        }
        flushing = false;
    }

    @Override
    public List<EventRecord> loadImpressions(long idx, String tag, int limit) {
        // Holds only what the listener adds, and stays empty if the listener has been collected.
        // idx goes to the listener as its timestamp and limit as its count.
        ArrayList<EventRecord> data = new ArrayList<>();
        ImpressionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFillImpressions(idx, data, limit);
        }
        return data;
    }

    /**
     * Emits one record per non-null recorder that has a non-empty eventName. Each record gets
     * type from category and timestamp from flushTime.
     */
    public final synchronized void collectImpressions(long flushTime, List<EventRecord> output, boolean clear) {
        // Runs under the manager lock, so fetchImpressions on the network thread and onMessage on
        // the main thread never walk sessions at the same time. An empty map leaves output
        // untouched.
        if (sessions.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, ImpressionSessionRecorder>> iterator = sessions.entrySet().iterator();
        Map.Entry<String, ImpressionSessionRecorder> entry;
        ImpressionSessionRecorder recorder;
        while (iterator.hasNext()) {
            entry = iterator.next();
            recorder = entry.getValue();
            if (recorder == null) {
                continue;
            }
            String key = recorder.eventName;
            if (StringUtils.isEmpty(key)) {
                continue;
            }

            // Draining clears the recorder's sessions, and a record is still emitted when the
            // payload array is empty.
            JSONArray json = recorder.toJsonArray(clear);
            if (clear) {
                // Only subject_-prefixed recorders are removed, through the iterator so the loop
                // stays valid. Others stay registered, now empty.
                if (key.startsWith("subject_")) {
                    iterator.remove();
                }
            }

            EventRecord event = new EventRecord();
            event.eventName = key;
            event.type = recorder.category;
            event.timestamp = flushTime;
            event.payload = json;
            event.source = null;
            output.add(event);
        }
    }

}
