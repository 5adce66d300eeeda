/*
 * Bridges URIs raised by web content to native code and sends events back into the WebView as
 * scripts. shouldHandleUri accepts only the bytedance and sslocal schemes, and only when the host
 * is in the shared whitelist or is claimed by a registered sub-handler. handleUri then runs
 * host-specific work, such as reporting tracking events or opening the app store, and finally
 * forwards the URI to every sub-handler. The WebView, host and Context are held weakly, so each
 * getter may return null.
 */
package com.ss.android.framework.hybird;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ss.android.application.app.feedback.FeedbackManager;
import com.ss.android.application.article.buzzad.AdServiceLocator;
import com.ss.android.framework.hybird.js.JsCallbackDispatcher;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.TagEvent;
import com.ss.android.framework.statistic.event.TagV3Event;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.compat.WebViewUrlCompat;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridgeHandler extends BaseHybridHandler {
    public static final String TAG = "j";
    /**
     * Sub-handlers in registration order; handleUri(WebView, Uri) calls them in this order.
     */
    public List<UriHandler> handlers = new ArrayList<>();
    public WeakReference<WebView> webViewRef;
    public WeakReference<HybridHost> hostRef;
    /**
     * commonParams and extraParams are JSON strings merged into reported events by reportEvent.
     */
    public String commonParams;
    public String extraParams;
    public BaseEvent2 statsContext;

    static {
        whitelistHosts.put("private", true);
        whitelistHosts.put("request", true);
        whitelistHosts.put("track_event", true);
        whitelistHosts.put("track_events", true);
        whitelistHosts.put("console", true);
        whitelistHosts.put("hideWidget", true);
        whitelistHosts.put("refreshHeight", true);
        whitelistHosts.put("refreshWidget", true);
        whitelistHosts.put("updateCategory", true);
        whitelistHosts.put("webview", true);
        whitelistHosts.put("tip", true);
        whitelistHosts.put("back", true);
        whitelistHosts.put("googlemap", true);
        whitelistHosts.put("user_profile", true);
        whitelistHosts.put("gp", true);
        whitelistHosts.put("domReady", true);
        whitelistHosts.put("bodyLoaded", true);
        whitelistHosts.put("location", true);
        whitelistHosts.put("detail", true);
        whitelistHosts.put("share", true);
        whitelistHosts.put("recordUGCVideo", true);
        whitelistHosts.put("alert", true);
        whitelistHosts.put("shareArticle", true);
        whitelistHosts.put("navigator", true);
        whitelistHosts.put("explore", true);
        whitelistHosts.put("preventScroll", true);
        whitelistHosts.put("topicDetail", true);
        whitelistHosts.put("block_user_button_click", true);
    }

    public EventParams statisticListener;

    /**
     * Registers three sub-handlers in a fixed order. A null from createUriHandler is dropped by
     * addHandler.
     */
    public WebViewBridgeHandler(Context context, WebView webView, BaseEvent2 statsContext) {
        this.contextRef = new WeakReference<>(context);
        this.webViewRef = new WeakReference<>(webView);
        this.statsContext = statsContext;
        addHandler(FeedbackManager.getInstance().createUriHandler(contextRef.get()));
        addHandler(new BuzzImmersiveCardAdHolder(contextRef.get()));
        addHandler(new SchemeRouteBridge(contextRef.get()));
    }



    /**
     * Passes the current WebView, which is null once it has been collected; sub-handlers receive
     * that null.
     */
    public boolean dispatchUri(Uri uri) {
        return handleUri(getWebView(), uri);
    }

    @Override
    public final boolean handleUri(WebView webView, Uri uri) {
        for (UriHandler handler : handlers) {
            handler.handleUri(webView, uri);
        }
        return true;
    }

    public final HybridHost getHost() {
        return hostRef != null ? hostRef.get() : null;
    }

    public final WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    private boolean handleTrackEvent(Uri uri) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if ("track_event".equals(uri.getHost())) {
            String eventName = getQueryParam(uri, "event_name");
            String extra = getQueryParam(uri, "properties");
            int version = getIntParam(uri, "version", 1);
            reportEvent(activity, eventName, extra, version);
            return true;
        } else if ("track_events".equals(uri.getHost())) {
            String extra = getQueryParam(uri, "events");
            try {
                JSONArray array = new JSONArray(extra);
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws ClassCastException, which the catch below
                    // swallows, ending the loop.
                    JSONObject jb = (JSONObject) array.get(i);
                    if (jb != null) {
                        String name = jb.optString("name");
                        // optString on a nested object returns its JSON text, which reportEvent
                        // merges as a JSON string.
                        String properties = jb.optString("properties");
                        reportEvent(activity, name, properties, jb.optInt("version", 1));
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }



    @Override
    public final boolean shouldHandleUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            if (!"bytedance".equals(uri.getScheme()) && !"sslocal".equals(uri.getScheme())) {
                return false;
            }
            String host = uri.getHost();
            if (whitelistHosts.containsKey(host)) {
                return true;
            }
            for (UriHandler handler : handlers) {
                if (handler.shouldHandleUri(uri)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Null handlers are ignored, so the list never holds null.
     */
    public final void addHandler(UriHandler hybirdHandler) {
        if (hybirdHandler != null) {
            handlers.add(hybirdHandler);
        }
    }

    @Override
    public boolean handleUri(Uri uri) {
        try {
            if (!shouldHandleUri(uri)) {
                return false;
            }
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();

            if ("console".equals(host)) {
                getQueryParam(uri, "msg");
            } else if ("track_event".equals(host) || "track_events".equals(host)) {
                handleTrackEvent(uri);
            } else if ("refreshHeight".equals(host)) {
                int height = getIntParamOrZero(uri, "height");
                String extra = getQueryParam(uri, "extra");
                try {
                    JSONObject jsonObj = new JSONObject(extra);
                    new JSONObject(extra).put("extra", jsonObj);
                } catch (JSONException e) {
                    LogConfig.isLoggable();
                }
                if (height >= 0) {
                    getHost();
                }
            } else if ("refreshWidget".equals(host)) {
                getHost();
            } else if ("hideWidget".equals(host)) {
                String extra = getQueryParam(uri, "extra");
                if (!StringUtils.isEmpty(extra)) {
                    try {
                        new JSONObject(extra);
                    } catch (Exception e) {
                    }
                    getHost();
                }
            } else if ("tip".equals(host)) {

            } else if ("gp".equals(host)) {
                Activity activity = getActivity();
                // Opens the app store only when a live Activity is available.
                if (activity != null) {
                    AppUtils.openAppStore(activity);
                }
            }
            dispatchUri(uri);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns null when the key is absent. It returns an empty string when the lookup throws, for
     * example UnsupportedOperationException for a non-hierarchical URI.
     */
    public static String getQueryParam(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A missing key gives false. Android treats "false" and "0" as false and any other value as
     * true.
     */
    public static boolean getBooleanParam(Uri uri, String key) {
        try {
            return uri.getBooleanQueryParameter(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getIntParamOrZero(Uri uri, String key) {
        return getIntParam(uri, key, 0);
    }

    /**
     * Falls back to defaultValue when the parameter is missing (Integer.valueOf(null) throws) or
     * not an integer. For example, "12" gives 12, while "1.5" or "" gives defaultValue.
     */
    public static int getIntParam(Uri uri, String key, int defaultValue) {
        String s_res = getQueryParam(uri, key);
        int res = defaultValue;
        try {
            res = Integer.valueOf(s_res);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Same fallback rule as getIntParam, parsed as a long.
     */
    public static long getLongParam(Uri uri, String key, long defaultValue) {
        String s_res = getQueryParam(uri, key);
        long res = defaultValue;
        try {
            res = Long.valueOf(s_res);
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public final void setStatisticListener(EventParams statisticListener) {
        this.statisticListener = statisticListener;
    }

    /**
     * Version 1 builds a TagEvent and merges statsContext (skipped for subscribe events), then
     * commonParams, extraParams and extra, in that order. Version 3 builds a TagV3Event and merges
     * extraParams, except for three named events, then extra. Versions other than 1 and 3 report
     * nothing.
     */
    public final void reportEvent(Context appContext, String eventName, String extra, int version) {
        if (1 == version) {
            TagEvent tagEvent = new TagEvent(eventName);
            if (!isSubscribeEvent(eventName, tagEvent)) {
                tagEvent.combineEvent(statsContext);
            }
            tagEvent.combineJsonObject(commonParams);
            tagEvent.combineJsonObject(extraParams);
            tagEvent.combineJsonObject(extra);
            EventReporter.report(appContext, tagEvent);
        } else if (2 == version) {
            AdServiceLocator.INSTANCE.getAdConfig();
        } else if (3 == version) {
            TagV3Event v3Event = new TagV3Event(eventName);
            // The exclusion set is rebuilt on every call; membership is an exact match on the
            // event name.
            Set<String> NEED_NOT_ADD_SOURCE_PARAM_EVENTS = Collections.unmodifiableSet(new HashSet(Arrays.asList("rt_follow", "rt_unfollow", "click_store_nearby")));
            if (!NEED_NOT_ADD_SOURCE_PARAM_EVENTS.contains(eventName)) {
                v3Event.combineJsonObjectV3(extraParams, true);
            }
            v3Event.combineJsonObjectV3(extra);
            EventReporter.report(appContext, v3Event);
        }
    }

    /**
     * True only for the two exact names "Subscribe Source Follow" and "Subscribe Source Unfollow".
     */
    public static boolean isSubscribeEvent(String eventName, TagEvent tagEvent) {
        if (TextUtils.equals(eventName, "Subscribe Source Follow")) {
            return true;
        }
        if (TextUtils.equals(eventName, "Subscribe Source Unfollow")) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing once the WebView is gone. If the map cannot be converted to JSON, the event is
     * sent with "{}". The script from JsCallbackDispatcher is loaded into the page as a URL.
     */
    public final void sendEventMap(String name, Map<String, Object> jsonObj) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        if (webView != null) {
            String eventData = "{}";
            try {
                eventData = new JSONObject(jsonObj).toString();
            } catch (Exception e) {
            }
            String event = JsCallbackDispatcher.buildEventScript(name, eventData);
            WebViewUrlCompat.loadUrl(webView, event);
        }
    }

    @Override
    public final void sendEvent(String name, JSONObject jsonObj) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        if (webView != null) {
            String event = JsCallbackDispatcher.buildEventScript(name, jsonObj.toString());
            WebViewUrlCompat.loadUrl(webView, event);
        }
    }

    @Override
    public void onRelease() {
    }
}
