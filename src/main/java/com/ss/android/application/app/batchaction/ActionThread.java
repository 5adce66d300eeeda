/*
 * Sends user actions on articles to the server off the main thread and reports the outcome through
 * a Handler. run chooses between a single-item request built by BatchAction.toJson and a batch
 * request built from the item list, then posts message 1005 on success or 1006 otherwise, with the
 * action as payload. The static helpers share one pattern: build a JSON body, post it through the
 * registry's HttpClientApi, and read the reply. Thrown errors are caught inside a retry loop that
 * only goes on for error types 13 and 14.
 */
package com.ss.android.application.app.batchaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.reflect.TypeToken;
import com.ss.android.utils.network.BaseResp;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionThread extends AbsApiThread {

    public final Context context;
    public final Handler handler;
    /**
     * run passes this as the type argument of sendSingle, where it picks target_type and the id
     * layout; the constructor always sets it to 1.
     */
    public final int maxRetry;
    /**
     * run passes this as the attempt count to both send helpers, which repeat a request only while
     * errors of type 13 or 14 are thrown.
     */
    public int retryCount = 1;
    public BatchAction action;

    @Override
    public final void run() {
        boolean success = false;

        // A single item takes precedence, and items is used only when item is null and the list is
        // non-empty; with neither, success stays false and 1006 is sent.
        if (action.item != null) {
            success = sendSingle(action, context, maxRetry, retryCount);
        } else if (action.items != null && action.items.size() > 0) {
            success = sendBatch(action, context, retryCount);
        }

        int what = success ? 1005 : 1006;

        // Without a handler the outcome is dropped; obtainMessage puts the action in obj so the
        // receiver can tell which action finished.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, action);
            handler.sendMessage(msg);
        }
    }

    public static String post(JSONObject params) throws Exception {
        String urlString = NetworkUtils2.appendTimestamp(BaseUrls.actionPushUrl);
        // If no HttpClientApi is registered, the next line throws NullPointerException, which
        // reaches the callers' catch blocks like any other failure.
        HttpClientApi httpClient = ServiceRegistry.getFirstOrNull(HttpClientApi.class);
        return httpClient.postBody(urlString, params.toString());
    }

    public static boolean postAndCheck(JSONObject params) throws Exception {
        String response = ActionThread.post(params);

        // A null or empty reply counts as failure without parsing; a reply that is not JSON throws
        // JSONException to the caller instead.
        if (response != null && response.length() != 0) {
            JSONObject resObj = new JSONObject(response);
            return isApiSuccess(resObj);
        } else {
            return false;
        }
    }

    /**
     * 返回 true 表示不再重试（错误类型 13、14 之外的错误）
     */
    public static boolean isFatal(Context context, Throwable error) {
        int errorType = NetworkUtils2.classifyError(context, error);
        // fatalError is true for the two types the loops retry; the negation makes the method
        // return true for every other type, and that is what ends the retry loops.
        boolean fatalError = errorType == 13 || errorType == 14;
        return !fatalError;
    }

    public static boolean sendBatch(BatchAction action, Context context, int retryCount) {
        // Each pass returns as soon as a request completes, even if the server reports failure;
        // only a thrown error leads to another pass. A null action or empty actionType makes every
        // pass do nothing, so the method ends returning false.
        for (int i = 0; i < retryCount; i++) {
            try {
                if (action != null && !StringUtils.isEmpty(action.actionType)) {
                    JSONObject params = new JSONObject();
                    JSONArray items = new JSONArray();

                    // delete_history goes to its own endpoint with only group ids; every other
                    // type goes to the push URL as full action objects.
                    if (TextUtils.equals(action.actionType, "delete_history")) {
                        for (SpipeItem item : action.items) {
                            String itemString = action.toGroupJson(item);

                            if (!StringUtils.isEmpty(itemString)) {
                                items.put(new JSONObject(itemString));
                            }
                        }

                        // When no item yields JSON, groups and type are left out and an empty
                        // object is still posted.
                        if (items.length() > 0) {
                            params.put("groups", items);
                            params.put("type", "read");
                        }

                        // The reply is judged as in postAndCheck, but the URL gets no timestamp.
                        String response = ServiceRegistry.getFirstOrNull(HttpClientApi.class)
                                .postBody(ArticleApiEndpoints.historyDeleteUrl, params.toString());
                        return response != null && response.length() != 0 ? isApiSuccess(new JSONObject(
                                response)) : false;
                    } else {
                        for (SpipeItem item : action.items) {
                            String itemString = action.toActionJson(item);
                            if (!StringUtils.isEmpty(itemString)) {
                                items.put(new JSONObject(itemString));
                            }
                        }

                        // Same rule here: with no serialized items the posted body is {}.
                        if (items.length() > 0) {
                            params.put("actions", items);
                        }

                        return ActionThread.postAndCheck(params);
                    }
                }
            } catch (Throwable error) {
                if (isFatal(context, error)) {
                    break;
                }
            }
        }

        return false;
    }

    public static boolean sendSingle(BatchAction action, Context context, int type, int retry) {
        for (int i = 0; i < retry; i++) {
            try {
                // Invalid input returns false at once instead of using up the retries.
                if (action == null || StringUtils.isEmpty(action.actionType)) {
                    return false;
                }

                // type selects target_type and whether the item is sent as id alone or as group_id
                // plus item_id; see BatchAction.toJson.
                String itemString = action.toJson(type);
                if (StringUtils.isEmpty(itemString)) {
                    return false;
                }

                JSONArray items = new JSONArray();
                items.put(new JSONObject(itemString));
                JSONObject params = new JSONObject();
                params.put("actions", items);
                return postAndCheck(params);
            } catch (Throwable ex) {
                if (isFatal(context, ex)) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Builds the same single-action body as sendSingle but returns the parsed reply instead of a
     * boolean, without checking it for success; returns null on invalid input or once the retries
     * end.
     */
    public static BaseResp<Object> fetchResult(BatchAction action, Context context, int type, int retry) {
        for (int i = 0; i < retry; i++) {
            try {
                if (action == null || StringUtils.isEmpty(action.actionType)) {
                    return null;
                }

                String itemString = action.toJson(type);
                if (StringUtils.isEmpty(itemString)) {
                    return null;
                }

                JSONArray items = new JSONArray();
                items.put(new JSONObject(itemString));
                JSONObject params = new JSONObject();
                params.put("actions", items);
                String response = post(params);

                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // BaseResp<Object> rather than a raw type.
                return GsonProvider.getGson().fromJson(response,
                        new TypeToken<BaseResp<Object>>() {
                        }.getType());
            } catch (Throwable ex) {
                if (isFatal(context, ex)) {
                    break;
                }
            }
        }

        return null;
    }

    public ActionThread(Context context, Handler handler, String actionType, List<Integer> reasons,
            long id, SpipeItem item, long repost_category_id, List<SharePlatform> tags, int maxRetry) {
        super("ActionThread2");
        // Only the application context is kept, so the context passed in is not held by this
        // field.
        this.context = context.getApplicationContext();
        this.handler = handler;
        // The action is built from actionType, id, item and reasons; tags is passed as null and
        // startTime is reset to 0.
        this.action = new BatchAction(actionType, id, item, null, reasons);
        this.action.startTime = 0;
        this.retryCount = 1;
        this.maxRetry = 1;
    }
}
