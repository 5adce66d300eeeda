/*
 * Static front over whichever SchemaRouter ServiceRegistry returns first, looked up again on every
 * call. Apart from setEnabled, the lookup methods pass their arguments straight to one router
 * method, some under another name: resolveParam goes to appendUri, getSchemaValue to replaceParam,
 * fetchDeferredLink to buildLink. The report methods fill in an event constant and fixed nulls or
 * empty strings, then funnel through reportFetchWithSource, logEvent and reportEvent into the
 * router's navigate. The shared referrer is written by setReferrer and read as the source by both
 * refresh reports.
 */
package com.ss.android.application.app.schema;

import android.content.Context;
import android.net.Uri;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.schema.service.SchemaRouter;
import com.ss.android.utils.app.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public final class SchemaFacade {
    /**
     * Maps each of the eight display-style event names below to its snake_case key, e.g. "Stream
     * Refresh Success" to "stream_refresh_success". The static block fills it once when the class
     * loads, and the map stays public and mutable.
     */
    public static final Map<String, String> EVENT_NAMES = new HashMap<>();

    private static final String FETCH_DEFERRED_APP_LINK_START = "Fetch Deferred App Link Start";
    private static final String FETCH_DEFERRED_APP_LINK_SUCCESS = "Fetch Deferred App Link Success";
    private static final String FETCH_DEFERRED_APP_LINK_FAILURE = "Fetch Deferred App Link Failure";
    private static final String FETCH_DEFERRED_APP_LINK_EMPTY = "Fetch Deferred App Link Empty";
    private static final String STREAM_REFRESH_SUCCESS = "Stream Refresh Success";
    private static final String STREAM_REFRESH_FAILURE = "Stream Refresh Failure";
    private static final String PARSE_DEFERRED_APP_LINK_PARAMS = "Parse Deferred App Link Params";
    private static final String PARSE_CAMPAIGN_FROM_CLIPBOARD = "Parse Campaign From Clipboard";

    static {
        EVENT_NAMES.put(FETCH_DEFERRED_APP_LINK_START, "fetch_deferred_app_link_start");
        EVENT_NAMES.put(FETCH_DEFERRED_APP_LINK_SUCCESS, "fetch_deferred_app_link_success");
        EVENT_NAMES.put(FETCH_DEFERRED_APP_LINK_FAILURE, "fetch_deferred_app_link_failure");
        EVENT_NAMES.put(FETCH_DEFERRED_APP_LINK_EMPTY, "fetch_deferred_app_link_empty");
        EVENT_NAMES.put(STREAM_REFRESH_SUCCESS, "stream_refresh_success");
        EVENT_NAMES.put(STREAM_REFRESH_FAILURE, "stream_refresh_failure");
        EVENT_NAMES.put(PARSE_DEFERRED_APP_LINK_PARAMS, "parse_deferred_app_link_params");
        EVENT_NAMES.put(PARSE_CAMPAIGN_FROM_CLIPBOARD, "parse_campaign_from_clipboard");
    }

    /**
     * Source value for the two refresh reports, null until setReferrer is first called; writes go
     * through the synchronized setter.
     */
    public static String referrer;

    // The argument is ignored; the router is always enabled.
    public static void setEnabled(boolean enabled) {
        ServiceRegistry.getFirstOrNull(SchemaRouter.class).setEnabled(true);
    }

    public static boolean isSupported(String url) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).isSupported(url);
    }

    public static boolean isReady() {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).isReady();
    }

    public static Uri resolveUri(String url) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).parseUri(url);
    }

    public static AppSchemaData getSchemaResult() {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).getRoot();
    }

    public static AppSchemaData resolveSchema(UrlBuilder builder) throws InterruptedException {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).resolve(builder);
    }

    public static String getQueryParam(Uri uri, String key) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).getQueryParam(uri, key);
    }

    public static String resolveParam(String url, Uri uri) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).appendUri(url, uri);
    }

    public static String getSchemaValue(String url, String key, String value) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).replaceParam(url, key, value);
    }

    public static String fetchDeferredLink(Context context, String link, String source) {
        return ServiceRegistry.getFirstOrNull(SchemaRouter.class).buildLink(context, link, source);
    }

    public static synchronized void setReferrer(String value) {
        referrer = value;
    }

    /**
     * Start and empty reports carry no message and no AppSchemaData; only the failure report adds
     * a message.
     */
    public static void reportFetchStart(Context context, String source, String extra) {
        reportFetchWithSource(context, FETCH_DEFERRED_APP_LINK_START, source, extra);
    }

    public static void reportFetchFailure(Context context, String source, String message, String extra) {
        logEvent(context, FETCH_DEFERRED_APP_LINK_FAILURE, source, message, extra);
    }

    public static void reportFetchEmpty(Context context, String source, String extra) {
        reportFetchWithSource(context, FETCH_DEFERRED_APP_LINK_EMPTY, source, extra);
    }

    /**
     * Both refresh reports use referrer as the source, a null message and an empty extra string,
     * and pass data through to navigate.
     */
    public static void reportRefreshSuccess(Context context, AppSchemaData data) {
        reportEvent(context, STREAM_REFRESH_SUCCESS, referrer, null, data, "");
    }

    public static void reportRefreshFailure(Context context, AppSchemaData data) {
        reportEvent(context, STREAM_REFRESH_FAILURE, referrer, null, data, "");
    }

    /**
     * The source comes from data.fetchSource, so data must be non-null here.
     */
    public static void reportClipboardCampaign(Context context, AppSchemaData data) {
        reportEvent(context, PARSE_CAMPAIGN_FROM_CLIPBOARD, data.fetchSource, null, data, "");
    }

    public static void reportFetchWithSource(Context context, String event, String source, String extra) {
        logEvent(context, event, source, null, extra);
    }

    /**
     * Reports without schema data, since reportEvent receives null for data. Example:
     * reportFetchFailure(ctx, "push", "timeout", "x") reaches navigate as (ctx, "Fetch Deferred
     * App Link Failure", "push", "timeout", null, "x").
     */
    public static void logEvent(Context context, String event, String source, String message, String extra) {
        reportEvent(context, event, source, message, null, extra);
    }

    /**
     * Final step of every report method; the display-style event name goes to navigate as it is,
     * not its EVENT_NAMES key, with the other arguments unchanged.
     */
    public static void reportEvent(Context context, String event, String source, String message, AppSchemaData data, String extra) {
        ServiceRegistry.getFirstOrNull(SchemaRouter.class).navigate(context, event, source, message, data, extra);
    }

}
