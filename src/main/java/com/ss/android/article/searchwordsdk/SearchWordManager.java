/*
 * Process-wide entry point that stores the host's SearchConfig and issues suggest-word requests.
 * init must run first: it saves the config and copies the logger, error reporter, event logger and
 * network client into static holders. fetchSuggestWords then builds a flat string query map from
 * the SearchParams plus the stored AppInfo and sends it through the registered network client.
 * Results come back through a ResponseCallback that parses JSON into a SuggestResponse, attaches
 * the request params, reports unparseable bodies, and hands the result to the caller's
 * SearchCallback.
 */
package com.ss.android.article.searchwordsdk;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.searchwordsdk.holder.ErrorReporterHolder;
import com.ss.android.article.searchwordsdk.holder.EventLoggerHolder;
import com.ss.android.article.searchwordsdk.holder.LoggerHolder;
import com.ss.android.article.searchwordsdk.holder.NetworkClientHolder;
import com.ss.android.article.searchwordsdk.model.SearchParams;
import com.ss.android.article.searchwordsdk.model.SuggestResponse;
import com.ss.android.article.searchwordsdk.request.ResponseCallback;
import com.ss.android.article.searchwordsdk.util.Checks;
import com.ss.android.article.searchwordsdk.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchWordManager {
    public Context context;
    public SearchConfig config;
    /**
     * Volatile so a value written by one thread is visible to others reading it.
     */
    public volatile boolean initialized;

    public static SearchWordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only the first call takes effect; later calls, even with a different config, return without
     * changing anything.
     */
    public final void init(Context context, SearchConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        this.config = config;
        // Static holders let other SDK code reach the collaborators without holding a manager
        // reference.
        LoggerHolder.logger = this.config.logger;
        ErrorReporterHolder.errorReporter = this.config.errorReporter;
        EventLoggerHolder.eventLogger = this.config.eventLogger;
        NetworkClientHolder.networkClient = this.config.networkClient;
    }

    public final void fetchSuggestWords(SearchParams searchParams,
            SearchCallback callback) {
        LoggerHolder.prefixTag("SearchWordManager");
        Checks.checkNotNull(searchParams, "requestModel can not be null");
        Checks.checkNotNull(callback, "callback can not be null");


        String host = searchParams.host;
        Map<String, String> map = new HashMap<>();
        map.put("search_position", searchParams.searchPosition);
        map.put("tab_name", searchParams.tabName);
        map.put("category_name", searchParams.type);
        // from_group_id is sent only for a non-empty id other than "0"; for example "0" or "" is
        // omitted, while "123" is sent as-is.
        if (!TextUtils.isEmpty(searchParams.enterGroupId) && !"0"
                .equals(searchParams.enterGroupId)) {
            map.put("from_group_id", searchParams.enterGroupId);
        }
        map.put("business_id", searchParams.businessId);
        Map<String, Object> params = searchParams.params;
        // The arbitrary params map travels as a single JSON string under penetrate_params.
        String joinSugarParams = GsonHelper.gson.toJson(params);
        map.put("penetrate_params", joinSugarParams);
        map.put("rsp_source", searchParams.joinGroupIds());

        // Requires init to have run; before it, config is null and this line throws
        // NullPointerException.
        AppInfo appInfo = InstanceHolder.INSTANCE.config.appInfo;
        map.put("iid", appInfo.iid);
        map.put("device_id", appInfo.deviceId);
        map.put("device_platform", "android");
        map.put("app_name", appInfo.appName);
        map.put("app_id", String.valueOf(appInfo.appId));
        // String.valueOf turns a null versionName into the literal text "null" rather than
        // omitting the key.
        map.put("app_version", String.valueOf(appInfo.versionName));
        map.put("version_code", String.valueOf(appInfo.versionCode));
        map.put("update_version_code", String.valueOf(appInfo.updateVersionCode));

        ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null result is treated as an unparseable or empty body and takes the reporting
                // branch below.
                SuggestResponse suggestResponse = GsonHelper
                    .fromJson(response, SuggestResponse.class);
                new StringBuilder("[fetchSuggestWords] response -> ").append(response != null);
                LoggerHolder.prefixTag("SearchWordManager");
                if (suggestResponse != null) {
                    // Attaches the originating request params to the parsed response before the
                    // caller sees it.
                    suggestResponse.applySearchParams(searchParams);
                } else {
                    // Report responses that could not be parsed
                    try {
                        JSONObject category = new JSONObject();
                        category.put("businessId", searchParams.businessId);
                        JSONObject extra = new JSONObject();
                        extra.put("response", response);
                        // Reporting is optional; with no reporter registered the bad response is
                        // dropped silently.
                        if (ErrorReporterHolder.errorReporter != null) {
                            ErrorReporterHolder.errorReporter.reportMonitor("search_word_sdk_empty_resp", category, null,
                                    extra);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs in both branches, so the caller's onSuccess can receive null and must check
                // for it.
                callback.onSuccess(suggestResponse);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onError(e);
            }
        };
        Checks.checkNotNull(responseCallback, "callback can not be null");
        // With no client registered the failure is delivered synchronously through the same
        // callback, so SearchCallback.onError runs on the calling thread before this method
        // returns.
        if (NetworkClientHolder.networkClient == null) {
            responseCallback.onFailure(new IllegalArgumentException("sNetwork not registered"));
            return;
        }
        NetworkClientHolder.networkClient
            .send(host, "/api/suggest_words/", map, responseCallback);
    }

    private SearchWordManager() {
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE once, on first access to this class, with
     * thread-safe class initialization.
     */
    public static final class InstanceHolder {
        public static final SearchWordManager INSTANCE = new SearchWordManager();
    }
}
