/*
 * Runs one feedback network job as a TaskRunnable and reports through a handler. When built with a
 * query object, it syncs feedback pages from the server into the FeedbackNavigator store according
 * to queryType. It then reads stored items back into that query and posts message 10 on success or
 * 11 otherwise, with the code in arg1 and the query in obj. When built with submit parameters, it
 * uploads a JSON payload plus an optional file and saves any returned items. Unless cancelled, it
 * then posts 10 or 11, logs a reporting window and notifies FeedbackManager.
 */
package com.ss.android.application.app.feedback;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.ugc.log.UgcTextSource;
import com.bytedance.i18n.ugc.log.UgcTextStore;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackListTask extends TaskRunnable {

    public static final String FEEDBACK_LIST_URL = ApiEndpoints.feedbackListUrl;
    public static final String FEEDBACK_SUBMIT_URL = ApiEndpoints.feedbackPostUrl;
    public static final String IMAGE_UPLOAD_URL = ApiEndpoints.uploadBaseUrl + "/2/data/upload_image/";
    public final WeakMessageHandler handler;
    public FeedbackSubmitParams submitRequest;
    public QueryFeedbackObject listRequest;
    public HttpRequestBase[] mRequest = new HttpRequestBase[1];
    public final Context appContext;
    /**
     * Only the submit path checks this flag. When set, that path posts nothing and skips the
     * follow-up logging.
     */
    public boolean isCancel;
    /**
     * Defaults to true, so the query constructor selects the list path; the submit constructor
     * clears it.
     */
    public boolean listMode = true;
    public FeedbackNavigator store;

    public FeedbackListTask(final WeakMessageHandler handler, Context context, FeedbackSubmitParams submit) {
        this.handler = handler;
        // Only the application context is kept.
        this.appContext = context.getApplicationContext();
        submitRequest = submit;
        listMode = false;
    }

    public FeedbackListTask(WeakMessageHandler handler, Context context, QueryFeedbackObject requestQueue) {
        this.handler = handler;
        this.appContext = context.getApplicationContext();
        listRequest = requestQueue;
    }

    @Override
    public final void run() {
        store = FeedbackNavigator.getInstance(this.appContext);
        if (listMode) {
            // 18 stays the result when no branch assigns a code. An unrecognised queryType
            // therefore posts message 11.
            int error = 18;
            int msgType = 11;
            new StringBuilder("FeedbackThread2.getFeedbackList() mType = ").append(this.listRequest.queryType);

            // Type 2 first syncs newer items. It then reads one page of pageSize items from the
            // store, starting at cursor, in descending order.
            if (this.listRequest.queryType == 2) {
                error = this.loadLatest();
                this.listRequest.items = this.store.queryItems(0, this.listRequest.cursor,
                        this.listRequest.pageSize, " DESC");
            } else if (this.listRequest.queryType == 3) {
                error = this.loadLatest();
                this.listRequest.items = this.store.queryItems(0, this.listRequest.cursor, -1, null);
                this.listRequest.topItems = this.store.queryTopItems();
            } else if (this.listRequest.queryType == 5) {
                this.listRequest.items = this.store.queryItems(0, 0, -1, null);
                this.listRequest.topItems = this.store.queryTopItems();
                error = 0;
            } else if (this.listRequest.queryType == 4) {
                error = this.loadLatest();
                if (error == 0) {
                    error = this.loadFeedbackPaged(this.store.getLastId(false), 0, false);
                    this.listRequest.items = this.store.queryItems(0, 0, -1, null);
                    this.listRequest.topItems = this.store.queryTopItems();
                }
            } else if (this.listRequest.queryType == 1) {
                error = loadFeedbackPaged(0, 0, true);
                this.listRequest.items = this.store.queryItems(0, 0, -1, null);
                this.listRequest.topItems = this.store.queryTopItems();
            }

            if (error == 0) {
                msgType = 10;
            }
            new StringBuilder("FeedbackThread2.getFeedbackList() mQueryObject.data = ").append(this.listRequest.items)
                    .append(" error = ").append(error);
            // The query object carries the results, so the receiver reads items and topItems from
            // msg.obj.
            Message msg = this.handler.obtainMessage(msgType);
            msg.obj = this.listRequest;
            msg.arg1 = error;
            this.handler.sendMessage(msg);
        } else {
            this.submitFeedback();
        }
    }

    /**
     * Fetches everything above the store's getLastId(true) value, starting from the newest page. A
     * max of 0 leaves max_id out of the request.
     */
    private int loadLatest() {
        long min = store.getLastId(true);
        return loadFeedbackPaged(0, min, false);
    }


    /**
     * Pulls pages of 50 into data and tips, which accumulate across pages. It continues only if
     * the oldest id so far changed, is above min, and the server reported more pages; that id then
     * becomes the next upper bound. For example, with min 100, a page ending at id 451 with
     * has_more set makes max 451. If the next page ends at 380 with no more pages, the loop stops.
     */
    private int loadFeedbackPaged(long max, long min, boolean clear) {
        List<FeedbackItem> data = new ArrayList<>();
        List<FeedbackItem> tips = new ArrayList<>();
        int error;
        long before = -1;
        while (true) {
            final QueryFeedbackObject query = new QueryFeedbackObject(listRequest.appKey, max,
                    min, 50);
            error = fetchFeedbackPage(data, tips, query);
            // A page that adds nothing leaves last unchanged, so before != last.id fails and the
            // loop ends instead of repeating the same request.
            if (error == 0 && data.size() > 0) {
                final FeedbackItem last = data.get(data.size() - 1);
                if (before != last.id && min < last.id && query.initialized) {
                    // next page ends below the oldest id received so far
                    before = last.id;
                    max = before;
                    continue;
                }
            }
            break;
        }
        new StringBuilder("FeedbackThread2.getFeedbackListByMaxMinId() clearData -> ").append(clear).append(" error -> ")
                .append(error);
        // Clearing comes before saving, so a full reload replaces the store. If a page failed, the
        // store is kept and the pages already fetched are still saved on top of it.
        if (clear && error == 0) {
            this.store.clearItems();
        }
        this.store.saveItems(data);
        this.store.saveItems(tips);

        return error;
    }

    private void submitFeedback() {
        boolean ok = false;
        int code = 18;

        JSONObject jsonObj = null;
        String response = null;

        try {
            // new File(null) throws, so a missing path becomes an empty one.
            if (submitRequest.filePath == null) {
                submitRequest.filePath = "";
            }

            File fileUri = new File(submitRequest.filePath);

            try {
                // Optional fields are added only when non-empty. user_id is added only for a
                // positive id, and it is sent as a string.
                jsonObj = new JSONObject();
                jsonObj.put("appkey", submitRequest.appKey);
                if (!TextUtils.isEmpty(submitRequest.content)) {
                    jsonObj.put("content", submitRequest.content);
                }
                if (!StringUtils.isEmpty(submitRequest.contact)) {
                    jsonObj.put("contact", submitRequest.contact);
                }
                if (!StringUtils.isEmpty(submitRequest.reportType)) {
                    jsonObj.put("report_type", submitRequest.reportType);
                }
                if (!StringUtils.isEmpty(submitRequest.reportContent)) {
                    jsonObj.put("report_content", submitRequest.reportContent);
                }

                if (submitRequest.userId > 0) {
                    jsonObj.put("user_id", String.valueOf(submitRequest.userId));
                }

                String uri = "";
                if (!StringUtils.isEmpty(uri)) {
                    jsonObj.put("image_uri", uri);
                }

                if (!StringUtils.isEmpty(submitRequest.questionId)) {
                    jsonObj.put("question_id", submitRequest.questionId);
                }

                if (!TextUtils.isEmpty(submitRequest.from)) {
                    jsonObj.put("from", submitRequest.from);
                }

                jsonObj.put("device", Build.MODEL);
                jsonObj.put("app_version", AppConfig.versionName);
                jsonObj.put("network_type", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(appContext)));

                String rom = AppLog.romInfo;
                // rom is sent only when it is shorter than 30 characters.
                if (rom != null && rom.length() < 30) {
                    jsonObj.put("rom", rom);
                }

                String feedback2Logs = ServiceRegistry.getFirst(UgcTextStore.class).getText() + ServiceRegistry.getFirst(UgcTextSource.class).getText();
                if (!TextUtils.isEmpty(feedback2Logs)) {
                    jsonObj.put("feedback_log", feedback2Logs);
                }
            } catch (Exception e) {
                jsonObj = null;
            }

            if (jsonObj != null && !StringUtils.isEmpty(jsonObj.toString())) {

                Map<String, String> parts = new HashMap<>();
                parts.put("data", jsonObj.toString());

                // A multipart upload to the submit URL: the file, plus one data part holding the
                // JSON text.
                response = ServiceRegistry.getFirstOrNull(HttpClientApi.class).uploadFile(
                        FEEDBACK_SUBMIT_URL, fileUri, null, parts);

                if (!StringUtils.isEmpty(response)) {
                    JSONObject unzip = new JSONObject(response);
                    String message = unzip.optString("message");
                    JSONObject dataObj = unzip.optJSONObject("data");
                    if ("success".equals(message)) {
                        try {
                            final JSONArray array = dataObj.getJSONArray("list");
                            final List<FeedbackItem> items = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                final JSONObject json = array.getJSONObject(i);
                                // Returned items with an id of 0 or below are skipped. A missing
                                // data object makes getJSONArray throw, but the submit still
                                // counts as a success.
                                final long id  = json.optLong("id", -1);
                                if (id > 0) {
                                    FeedbackItem item = new FeedbackItem(id);
                                    item.parseFrom(json);
                                    items.add(item);
                                }
                            }
                            if (!items.isEmpty()) {
                                store.saveItems(items);
                            }
                        } catch (Exception e) {
                            // the submit itself succeeded; a bad item list is ignored
                        }
                        ok = true;
                        code = 0;
                    } else if (dataObj != null && "session_expired".equals(dataObj.optString("name"))) {
                        code = 105;
                    }
                }
            }
        } catch (Throwable t) {
            code = NetworkUtils2.classifyError(appContext, t);
        }

        // A cancelled task returns here. It posts nothing, logs no window and does not notify
        // FeedbackManager.
        if (isCancel) {
            return;
        }

        Message msg = handler.obtainMessage(ok ? 10 : 11);
        msg.arg1 = code;
        handler.sendMessage(msg);
        // reports the last six hours (the APM stand-in keeps no logs: the window goes to the monitor log)
        try {
            JSONObject window = new JSONObject();
            window.put("start", System.currentTimeMillis() - (60000L * 60L * 6L));
            window.put("end", System.currentTimeMillis());
            MonitorLogger.log("feedback_log_report", window, null, null);
        } catch (Exception e) {
            // nothing to report
        }
        // This call is reached whether or not the submit succeeded.
        FeedbackManager.getInstance().notifySubmitted(appContext);
    }

    /**
     * Fetches one page, appends its valid items to data and any default_item to tips, and records
     * in query.initialized whether more pages follow.
     */
    private int fetchFeedbackPage(List<FeedbackItem> data, List<FeedbackItem> tips, QueryFeedbackObject query) {
        JSONObject jsonObj;
        int code = 18;
        String response;

        try {
            new StringBuilder("FeedbackThread2.getFeedbackListFromNet() data -> ").append(data.size())
                    .append(" tip -> ").append(tips.size()).append(" object -> ").append(query);

            StringBuilder query1 = new StringBuilder(FEEDBACK_LIST_URL);
            query1.append("?appkey=");
            query1.append(query.appKey);
            // Only positive values become parameters. With appkey k, pageSize 50, cursor 100 and
            // startTime 0, the URL ends in ?appkey=k&count=50&min_id=100.
            if (query.pageSize > 0) {
                query1.append("&count=");
                query1.append(query.pageSize);
            }
            if (query.cursor > 0) {
                query1.append("&min_id=");
                query1.append(query.cursor);
            }
            if (query.startTime > 0) {
                query1.append("&max_id=");
                query1.append(query.startTime);
            }

            new StringBuilder("FeedbackThread2.getFeedbackListFromNet() get query -> ").append(query1.toString());

            response = ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(query1.toString());

            if (StringUtils.isEmpty(response)) {
                code = 18;
            } else {
                jsonObj = new JSONObject(response);
                String message = jsonObj.optString("message");
                if ("success".equals(message)) {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    JSONArray listArray;
                    int len = 0;
                    listArray = dataObj.optJSONArray("list");
                    if (listArray != null) {
                        len = listArray.length();
                    }
                    // Without has_more, a full page is taken to mean there is more. For pageSize
                    // 50, a page of 50 items gives true and a page of 30 gives false.
                    if (jsonObj.isNull("has_more")) {
                        query.initialized = len >= query.pageSize;
                    } else {
                        query.initialized = jsonObj.optBoolean("has_more", false);
                    }
                    for (int i = 0; i < len; i++) {
                        JSONObject itemJson = listArray.optJSONObject(i);
                        final long id  = itemJson.optLong("id", -1);
                        if (id > 0) {
                            FeedbackItem item = new FeedbackItem(id);
                            item.parseFrom(itemJson);
                            data.add(item);
                        }
                    }
                    // The default_item is kept even when its id is 0. It is marked type 2 so the
                    // adapter shows it with the tip layout.
                    JSONObject tipsItem = dataObj.optJSONObject("default_item");
                    if (tipsItem != null) {
                        final long id = tipsItem.optLong("id", 0);
                        FeedbackItem item = new FeedbackItem(id);
                        item.parseFrom(tipsItem);
                        item.type = 2;
                        tips.add(item);
                    }
                    code = 0;
                    new StringBuilder("FeedbackThread2.getFeedbackListFromNet() result data -> ").append(data.size())
                            .append(" tip -> ").append(tips.size());
                } else if ("session_expired".equals(jsonObj.optJSONObject("data").optString("name"))) {
                    code = 105;
                } else {
                    code = 18;
                }
            }
        } catch (Throwable t) {
            new StringBuilder("FeedbackThread2.getFeedbackListFromNet() catch exception -> ").append(t);
            code = NetworkUtils2.classifyError(appContext, t);
        }
        return code;
    }
}
