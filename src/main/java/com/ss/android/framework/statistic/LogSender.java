package com.ss.android.framework.statistic;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRepository;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app log's sender thread: it waits on AppLog's event queue, takes the queued items in batches
 * and posts them with the header to the app-log endpoint. A batch goes out when the interval has
 * passed, when the queue holds a full batch, or at once when an enter-background marker
 * (ClickEvent) is queued; a failed batch is kept for the next try.
 */
public final class LogSender extends Thread {
    private final Context context;
    private final LinkedList<BaseStatistic> queue;
    private final AtomicBoolean configPending;
    private final EventRepository repository;
    private final StatisticRecord session;
    private final LinkedList<BaseStatistic> pending = new LinkedList<BaseStatistic>();
    private volatile JSONObject header;
    private volatile long intervalMs = 60000L;
    private long lastSendTime = System.currentTimeMillis();
    /** Impressions taken into batches stay here, as pending does, until a batch is sent. */
    private JSONArray unsentImpressions = new JSONArray();

    /** Set while batches are backed up; AppLog then doubles its batch size. */
    public volatile boolean urgent;
    /** server_time / local_time pair from the last response that carried one, sent with each batch. */
    public volatile JSONObject serverTimeInfo;
    /** 1: the launch of a new session is sent at once instead of with the next batch. */
    public volatile int sendLaunchTimely;

    public LogSender(Context context, JSONObject header, LinkedList<BaseStatistic> queue,
                     AtomicBoolean configPending, EventRepository repository, StatisticRecord session) {
        super("LogSender");
        this.context = context;
        this.header = header;
        this.queue = queue;
        this.configPending = configPending;
        this.repository = repository;
        this.session = session;
        setDaemon(true);
    }

    /** The batch interval in seconds; values of 0 or below keep the current interval. */
    public void setInterval(long seconds) {
        if (seconds > 0) {
            intervalMs = seconds * 1000L;
        }
    }

    public void setHeader(JSONObject header) {
        if (header != null) {
            this.header = header;
        }
    }

    @Override
    public void run() {
        while (!AppLog.sDestroyed) {
            boolean sendNow = false;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    try {
                        queue.wait(intervalMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                while (!queue.isEmpty()) {
                    BaseStatistic item = queue.poll();
                    if (item instanceof ClickEvent) {
                        sendNow = true;
                    } else if (item instanceof StatisticSession && sendLaunchTimely == 1
                            && ((StatisticSession) item).startRecord != null) {
                        pending.add(item);
                        sendNow = true;
                    } else if (item != null) {
                        pending.add(item);
                    }
                }
            }
            while (pending.size() > 2000) {
                pending.removeFirst(); // like AppLog's queue, the oldest items go first
            }
            long now = System.currentTimeMillis();
            urgent = pending.size() >= 40;
            if (pending.isEmpty() || configPending.get()) {
                continue;
            }
            if (sendNow || pending.size() >= 20 || now - lastSendTime >= intervalMs) {
                JSONObject batch = buildBatch();
                lastSendTime = now;
                if (send(batch)) {
                    pending.clear();
                    unsentImpressions = new JSONArray();
                }
            }
        }
    }

    private JSONObject buildBatch() {
        JSONObject batch = new JSONObject();
        try {
            batch.put("header", header);
            if (serverTimeInfo != null) {
                batch.put("time_sync", serverTimeInfo);
            }
            JSONArray launches = new JSONArray();
            JSONArray terminates = new JSONArray();
            JSONArray events = new JSONArray();
            for (BaseStatistic item : pending) {
                if (item instanceof StatisticSession) {
                    StatisticSession change = (StatisticSession) item;
                    if (change.endRecord != null) {
                        terminates.put(sessionJson(change.endRecord));
                    }
                    if (change.startRecord != null) {
                        launches.put(sessionJson(change.startRecord));
                    }
                } else if (item instanceof PageEvent) {
                    PageEvent pageEvent = (PageEvent) item;
                    if (pageEvent.sent || pageEvent.sourceInfo == null) {
                        continue;
                    }
                    EventRecord event = pageEvent.sourceInfo;
                    JSONObject obj = new JSONObject();
                    obj.put("event", event.eventName);
                    obj.put("params", event.payload);
                    obj.put("datetime", AppLog.formatTime(event.timestamp));
                    obj.put("session_id", pageEvent.pageInfo != null ? pageEvent.pageInfo.sessionId : "");
                    events.put(obj);
                } else if (item instanceof SessionSummary && session != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("session_id", session.sessionId);
                    events.put(obj);
                }
            }
            if (repository != null) {
                // The impressions gathered since the last batch go out with it, with those of
                // batches that failed.
                JSONArray impressions = repository.loadEventsAsync(lastSendTime).toBlocking().firstOrDefault(null);
                for (int i = 0; impressions != null && i < impressions.length(); i++) {
                    unsentImpressions.put(impressions.get(i));
                }
                if (unsentImpressions.length() > 0) {
                    batch.put("item_impression", unsentImpressions);
                }
            }
            batch.put("launch", launches);
            batch.put("terminate", terminates);
            batch.put("event_v3", events);
        } catch (Exception ignored) {
        }
        return batch;
    }

    private static JSONObject sessionJson(StatisticRecord record) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("session_id", record.sessionId);
        obj.put("datetime", AppLog.formatTime(record.startTime));
        obj.put("duration", record.duration);
        obj.put("app_version", record.appVersion);
        obj.put("version_code", record.versionCode);
        return obj;
    }

    /** True when the endpoint accepted the batch. */
    private boolean send(JSONObject batch) {
        try {
            HttpClientApi client = ServiceRegistry.getFirstOrNull(HttpClientApi.class);
            if (client == null) {
                return false;
            }
            String response = client.postBody(BaseUrls.appEventUrl, batch.toString());
            if (response == null) {
                return false;
            }
            JSONObject obj = new JSONObject(response);
            JSONObject serverTime = obj.optJSONObject("server_time");
            if (serverTime != null) {
                serverTimeInfo = serverTime;
            }
            return "success".equals(obj.optString("message"));
        } catch (Exception e) {
            return false;
        }
    }
}
