/*
 * Handles schema URIs that a web page sends through the JS bridge, and routes each one by its host
 * to an action. Depending on the host, it replies in JSON through sendEvent, starts activities,
 * shows toasts, logs analytics or makes network requests. Requests run on an io scheduler and come
 * back on the main thread, where the reply goes to the named JS callback and the optional reporter
 * is told whether the call succeeded. A successful follow request then updates the local
 * subscription and follow-cache state. The webview host builds its browser intent asynchronously
 * through SchemaIntentSubscriber, which calls back into buildBrowserIntent.
 */
package com.ss.android.application.app.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.bytedance.i18n.business.guide.service.GuideServiceFactory;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder;
import com.bytedance.i18n.business.topbuzzBase.service.BaseServiceMarker;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.browser.BrowserActivity;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.push.AppEvents.UgcEntranceClickEvent;
import com.ss.android.application.app.nativeprofile.navigation.ProfileBundleBuilder;
import com.ss.android.application.article.article.ArticleStyle;
import com.ss.android.application.article.detail.GroupStartTimes;
import com.ss.android.application.article.reflect.ArticleClassRefs;
import com.ss.android.application.ugc.UgcComponent;
import com.ss.android.buzz.feed.component.follow.FollowCache;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.hybird.SourceParamsMapper;
import com.ss.android.framework.hybird.WebViewBridgeHandler;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.AppEvents.SourceEvent;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.uilib.base.page.AbsActivity;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SchemaBridgeHandler extends WebViewBridgeHandler implements BaseServiceMarker {
    /**
     * Guard that is true only while the preventScroll branch calls setSlideGesture, so a nested
     * preventScroll during that call is ignored.
     */
    public boolean scrollBlocked;
    /**
     * Set by onRelease once the bridge is released; nothing in this class reads it.
     */
    public boolean destroyed;
    /**
     * Optional listener told about the outcome of requests, failures and shares; while it is null,
     * those reports are skipped.
     */
    public ReportCallback reporter;

    public SchemaBridgeHandler(Context c, WebView webView, BaseEvent2 s) {
        super(c, webView, s);
    }

    /**
     * Sends a failure reply, not a success one: it passes the fixed string resource to sendError,
     * which posts "fail" to the callback and reports success=false.
     */
    public final void sendSuccess(String callback, String key) {
        sendError(callback, R.string.avj, key);
    }

    /**
     * Does nothing without an activity, because the error text comes from the activity's
     * resources. The reply carries the key, "fail" and the resolved message, and the reporter
     * receives only the key. Any exception while building or sending the reply is swallowed.
     */
    public final void sendError(String callback, int resId, String key) {
        if (getActivity() == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("key", key);
            result.put("message", "fail");
            result.put("error_message", getActivity().getString(resId));
            sendEvent(callback, result);
            if (reporter != null) {
                Map<String, String> params = new HashMap<>();
                params.put("key", result.optString("key"));
                reporter.report(false, params, callback);
            }
        } catch (Exception ignored) {
        }
    }

    @Override // com.ss.android.framework.hybird.WebViewBridgeHandler
    public boolean dispatchUri(Uri uri) {
        super.dispatchUri(uri);
        String host = uri.getHost();
        // Acknowledges "success" to the callback before passing category and data on to the detail
        // view and the category report. A JSON error only stops the reply; the reports still run.
        if ("updateCategory".equals(host)) {
            Activity activity = getActivity();
            if (activity != null) {
                String category = getQueryParam(uri, "category");
                String data = getQueryParam(uri, "data");
                String callback = getQueryParam(uri, "callback");
                try {
                    JSONObject result = new JSONObject();
                    result.put("message", "success");
                    sendEvent(callback, result);
                } catch (JSONException ignored) {
                    LogConfig.isLoggable();
                }
                TopbuzzServiceProxy.INSTANCE.buildDetailView(activity).reportEvent(category, data);
                TopbuzzServiceProxy.INSTANCE.reportCategory(activity, category);
            }
        } else if ("webview".equals(host)) {
            Activity activity = getActivity();
            // Uses the stats context mapped through SourceParamsMapper when there is one, and a
            // fresh SourceEvent otherwise. The result is observed on the main thread, where
            // SchemaIntentSubscriber builds the browser intent and starts it.
            if (activity != null) {
                (this.statsContext != null ? this.statsContext.map(new SourceParamsMapper(this)) : new SourceEvent()).getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new SchemaIntentSubscriber(this, activity, uri));
            }
        } else if ("request".equals(host)) {
            String url = getQueryParam(uri, "url");
            String queryData = getQueryParam(uri, "queryData");
            String key = getQueryParam(uri, "key");
            String method = getQueryParam(uri, "method");
            String callback = getQueryParam(uri, "callback");
            // The service proxy gets the first chance to handle the call. Only when it declines
            // does the generic HTTP request run, with no extra params JSON.
            if (!TopbuzzServiceProxy.INSTANCE.handleJsCall(this, key, callback, queryData)) {
                handleRequest(url, queryData, key, method, callback, null);
            }
        } else if ("user_profile".equals(host)) {
            try {
                // Long.parseLong throws on a missing or non-numeric user_id, and the outer catch
                // swallows it, so no profile opens.
                long userId = Long.parseLong(uri.getQueryParameter("user_id"));
                String targetTab = uri.getQueryParameter("target_tab");
                String logPb = uri.getQueryParameter("log_pb");
                String recommendImprId = uri.getQueryParameter("impr_id");
                // The event params are derived from the handler's statistic listener under a
                // unique timestamped name. Each optional query value below is copied in only when
                // it is non-empty.
                EventParams eventParams = new EventParams(this.statisticListener, getClass().getName() + System.currentTimeMillis());
                eventParams.putString("log_extra_v1", this.extraParams, false);
                if (!TextUtils.isEmpty(recommendImprId)) {
                    eventParams.putString("recommend_card_impr_id", recommendImprId, false);
                }
                String clickBy = getQueryParam(uri, "click_by");
                if (!TextUtils.isEmpty(clickBy)) {
                    eventParams.putString("enter_profile_click_by", clickBy, false);
                }
                String position = getQueryParam(uri, "position");
                if (!TextUtils.isEmpty(position)) {
                    eventParams.putString("enter_profile_position", position, false);
                }
                String groupId = getQueryParam(uri, "group_id");
                if (!TextUtils.isEmpty(groupId)) {
                    eventParams.putString("group_id", groupId, false);
                }
                String itemId = getQueryParam(uri, "item_id");
                if (!TextUtils.isEmpty(itemId)) {
                    eventParams.putString("item_id", itemId, false);
                }
                String articleClass = getQueryParam(uri, "article_class");
                if (!TextUtils.isEmpty(articleClass)) {
                    eventParams.putString("article_class", articleClass, false);
                }
                String articleSubClass = getQueryParam(uri, "article_sub_class");
                if (!TextUtils.isEmpty(articleSubClass)) {
                    eventParams.putString("article_sub_class", articleSubClass, false);
                }
                String categoryName = getQueryParam(uri, "category_name");
                if (!TextUtils.isEmpty(categoryName)) {
                    eventParams.putString("category_name", categoryName, false);
                }
                String enterFrom = getQueryParam(uri, "enter_from");
                if (!TextUtils.isEmpty(enterFrom)) {
                    eventParams.putString("enter_from", enterFrom, false);
                }
                String mediaId = getQueryParam(uri, "media_id");
                if (!TextUtils.isEmpty(mediaId)) {
                    eventParams.putString("media_id", mediaId, false);
                }
                // When the URI has no click_by, it falls back to log_pb's JSON click_by. That
                // value is written to the handler's statisticListener under both click_by keys,
                // not to eventParams. A malformed log_pb is reported and then ignored.
                if (TextUtils.isEmpty(clickBy) && !TextUtils.isEmpty(logPb)) {
                    try {
                        String logPbClickBy = new JSONObject(logPb).optString("click_by");
                        if (!TextUtils.isEmpty(logPbClickBy)) {
                            this.statisticListener.putString("click_by", logPbClickBy, false);
                            this.statisticListener.putString("enter_profile_click_by", logPbClickBy, false);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.reportException(e);
                    }
                }
                // Avatar and user name are passed as null, so the profile page receives only the
                // ID, the tab and log_pb.
                ProfileBundleBuilder.create(getActivity()).withUserId(userId).withAvatarUrl((String) null).withUserName(null).withTargetTab(targetTab).withLogPb(logPb).show(eventParams);
            } catch (Exception ignored) {
            }
        } else if ("location".equals(host)) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, ArticleClassRefs.targetClass);
                // show_ime is true only when the parameter parses to exactly 1.
                intent.putExtra("show_ime", getIntParamOrZero(uri, "show_ime") == 1);
                TopbuzzServiceProxy.INSTANCE.getNavigationHelper();
                activity.startActivity(intent);
            }
        } else {
            String position = null;
            if ("detail".equals(host)) {
                Activity activity = getActivity();
                if (!(activity == null)) {
                    Intent intent = null;
                    try {
                        LogConfig.isLoggable();
                        // A detail page opens only when group_id is positive. With group_id=0 or a
                        // missing group_id, intent stays null and nothing starts.
                        long groupId = getLongParam(uri, "group_id", 0L);
                        long itemId = getLongParam(uri, "item_id", 0L);
                        int aggrType = getIntParamOrZero(uri, "aggr_type");
                        String logExtra = getQueryParam(uri, "log_extra");
                        String section = getQueryParam(uri, "section");
                        // detail_type defaults to 1. showcomment=1 overrides any section parameter
                        // with "comment".
                        int detailType = getIntParam(uri, "detail_type", 1);
                        if (uri != null && isFlagSet(uri.getQueryParameter("showcomment"))) {
                            section = "comment";
                        }
                        // no_hw is on only for the exact value "1". It is attached to the intent
                        // only when true.
                        boolean noHardwareAcceleration = uri != null && isFlagSet(uri.getQueryParameter("no_hw"));
                        if (groupId > 0) {
                            GroupStartTimes.register(new GroupStartTimes.GroupStartRecord(groupId));
                            String gdLabel = getQueryParam(uri, "gd_label");
                            Intent detailIntent;
                            // Media-style detail types start from the home intent builder and all
                            // other types from the login intent builder. Both get the same extras
                            // below.
                            if (ArticleStyle.isMediaStyle(detailType)) {
                                detailIntent = TopbuzzServiceProxy.INSTANCE.buildHomeIntent(activity);
                            } else {
                                detailIntent = TopbuzzServiceProxy.INSTANCE.buildLoginIntent(activity);
                            }
                            detailIntent.putExtra("view_single_id", true);
                            detailIntent.putExtra("group_id", groupId);
                            detailIntent.putExtra("item_id", itemId);
                            detailIntent.putExtra("aggr_type", aggrType);
                            detailIntent.putExtra("detail_type", detailType);
                            detailIntent.putExtra("section", section);
                            // A gd_label is used as detail_source as it is. Without one,
                            // detail_source is the JSON {"Source":"Open Url"}.
                            if (!StringUtils.isEmpty(gdLabel)) {
                                detailIntent.putExtra("detail_source", gdLabel);
                            } else {
                                try {
                                    JSONObject detailSource = new JSONObject();
                                    detailSource.put("Source", "Open Url");
                                    detailIntent.putExtra("detail_source", detailSource.toString());
                                } catch (Exception ignored) {
                                }
                            }
                            EventParams eventParams = new EventParams(getClass().getName() + System.currentTimeMillis());
                            String enterFrom = getQueryParam(uri, "enter_from");
                            if (!TextUtils.isEmpty(enterFrom)) {
                                eventParams.putString("enter_from", enterFrom, false);
                            } else {
                                // enter_from defaults to "click_open_url" when the URI gives none.
                                eventParams.putString("enter_from", "click_open_url", false);
                            }
                            eventParams.putString("comment_click_by", "click_other", false);
                            String viewTab = this.statisticListener.getString("view_tab");
                            if (!TextUtils.isEmpty(viewTab)) {
                                eventParams.putString("view_tab", viewTab, false);
                            }
                            String categoryName = getQueryParam(uri, "category_name");
                            if (!TextUtils.isEmpty(categoryName)) {
                                eventParams.putString("category_name", categoryName, false);
                            }
                            // A malformed log_extra throws here, and the outer catch leaves intent
                            // null, so the page does not open.
                            JSONObject logExtraJson = !StringUtils.isEmpty(logExtra) ? new JSONObject(logExtra) : null;
                            String imprId = getQueryParam(uri, "impr_id");
                            // impr_id is logged as an event param and also merged into log_extra
                            // as "Impr ID", creating log_extra when there was none. For example,
                            // impr_id=7 with no log_extra yields {"Impr ID":"7"}.
                            if (!TextUtils.isEmpty(imprId)) {
                                eventParams.putString("impr_id", imprId, false);
                                if (logExtraJson == null) {
                                    logExtraJson = new JSONObject();
                                }
                                logExtraJson.put("Impr ID", imprId);
                            }
                            if (logExtraJson != null) {
                                detailIntent.putExtra("log_extra", logExtraJson.toString());
                            }
                            // The event params are flattened into a new bundle and merged into the
                            // intent extras.
                            detailIntent.putExtras(eventParams.attachToBundle((Bundle) null));
                            if (noHardwareAcceleration) {
                                detailIntent.putExtra("bundle_no_hw_acceleration", noHardwareAcceleration);
                            }
                            intent = detailIntent;
                        }
                    } catch (Exception ignored) {
                    }
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    // Returns early with the same true result that every other path gives.
                    return true;
                }
            } else if ("back".equals(host)) {
                Activity activity = getActivity();
                TopbuzzServiceProxy.INSTANCE.getNavigationHelper();
                if (activity != null) {
                    activity.finish();
                }
            } else if ("shareArticle".equals(host)) {
                if (getActivity() != null) {
                    String logExtra = getQueryParam(uri, "log_extra");
                    try {
                        // position stays null when log_extra is missing, is not JSON or has no
                        // position.
                        position = new JSONObject(logExtra).optString("position");
                    } catch (Exception ignored) {
                    }
                    String type = getQueryParam(uri, "type");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", type);
                    params.put("position", position);
                    if (reporter != null) {
                        // "shareArticle" takes the place of a JS callback name in the report, and
                        // success is always true here.
                        reporter.report(true, params, "shareArticle");
                    }
                }
            } else if ("recordUGCVideo".equals(host)) {
                Activity activity = getActivity();
                // Runs only when the activity is an AbsActivity. It reports the UGC entrance click
                // once in its plain form and once as a v3 event that carries the js_bridge and
                // camera params.
                if (activity instanceof AbsActivity) {
                    UgcEntranceClickEvent ugcEntranceClickEvent = new UgcEntranceClickEvent();
                    ugcEntranceClickEvent.setViewSection("js_bridge");
                    EventReporter.report(FrameworkGlobals.application, ugcEntranceClickEvent);
                    EventParams eventParams = new EventParams(this.statisticListener, SchemaBridgeHandler.class.getName());
                    eventParams.putString("ugc_enter_click_by", "js_bridge", false);
                    eventParams.putString("publish_type", "camera", false);
                    EventReporter.report(FrameworkGlobals.application, ugcEntranceClickEvent.toV3(eventParams));
                    UgcComponent ugcComponent = ServiceRegistry.getFirstOrNull(UgcComponent.class);
                    AbsActivity absActivity = (AbsActivity) activity;
                }
            } else if ("tip".equals(host)) {
                if (getActivity() != null) {
                    String msg = getQueryParam(uri, "msg");
                    // duration defaults to 2. Values of 2 or less map to toast length 0, larger
                    // ones to 1; for example duration=5 gives 1. An empty msg shows nothing.
                    int duration = getIntParam(uri, "duration", 2);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showText(msg, duration <= 2 ? 0 : 1);
                    }
                }
            } else if ("alert".equals(host)) {
                if (uri != null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The alert URI's parameters are not read; it only shows the guide from
                        // the registered GuideServiceFactory.
                        ServiceRegistry.getFirst(GuideServiceFactory.class).createGuideCallbacks(activity).showGuide(activity);
                    }
                }
            } else if ("navigator".equals(host)) {
                Activity activity = getActivity();
                if (!(activity == null || uri == null)) {
                    String url = uri.getQueryParameter("url");
                    // The url opens in an external viewer through ACTION_VIEW only when AppUtils
                    // accepts it as an HTTP URL.
                    if (AppUtils.isHttpUrl(url)) {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                }
            } else if ("preventScroll".equals(host)) {
                if (!this.scrollBlocked) {
                    Context context = this.contextRef.get();
                    if (context instanceof AbsSlideBackActivity) {
                        // The slide-back gesture is set to the inverse of isScrolling:
                        // isScrolling=true turns it off. Contexts that are not slide-back
                        // activities are skipped.
                        this.scrollBlocked = true;
                        ((AbsSlideBackActivity) context).setSlideGesture(!getBooleanParam(uri, "isScrolling"));
                        this.scrollBlocked = false;
                    }
                }
            } else if ("googlemap".equals(host)) {
                Activity activity = getActivity();
                getQueryParam(uri, "keyword");
                if (activity != null) {
                }
            } else if ("topicDetail".equals(host)) {
                try {
                    String topicId = getQueryParam(uri, "topic_id");
                    String logExtra = getQueryParam(uri, "log_extra");
                    // An empty or missing topic_id skips the launch. A non-numeric topic_id throws
                    // in Long.valueOf and is swallowed.
                    if (!(topicId == null || topicId.isEmpty())) {
                        EventParams eventParams = new EventParams(this.statisticListener, getClass().getName() + System.currentTimeMillis());
                        // impr_id from the URI wins. Otherwise the value is taken from log_extra's
                        // JSON, where optString gives "" when the key is absent.
                        String imprId = getQueryParam(uri, "impr_id");
                        if (!TextUtils.isEmpty(imprId)) {
                            eventParams.putString("impr_id", imprId, false);
                        } else {
                            try {
                                String logExtraImprId = new JSONObject(logExtra).optString("impr_id");
                                if (logExtraImprId != null) {
                                    eventParams.putString("impr_id", logExtraImprId, false);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        String enterFrom = getQueryParam(uri, "enter_from");
                        if (enterFrom != null) {
                            eventParams.putString("enter_from", enterFrom, false);
                        }
                        String topicClickBy = getQueryParam(uri, "topic_click_by");
                        if (topicClickBy != null) {
                            eventParams.putString("topic_click_by", topicClickBy, false);
                        }
                        TopbuzzServiceProxy.INSTANCE.launchOpinion(getActivity(), Long.valueOf(topicId).longValue(), eventParams);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Every dispatched URI is reported as handled, whether or not its host matched a branch.
        return true;
    }

    @Override // com.ss.android.framework.hybird.WebViewBridgeHandler
    public final void onRelease() {
        // After the base release runs, destroyed is set.
        super.onRelease();
        this.destroyed = true;
    }

    // Only GET (also when no method is given) and POST are supported; any other method fails right away.
    public final void handleRequest(String url, String queryData, final String key, String method, final String callback, JSONObject paramsJson) {
        // Works out the flags for a call. An empty method gives isGet=true and isPost=0; "post"
        // gives isGet=false and isPost=1; "PUT" gives both false, so the call goes to sendSuccess.
        int isPost = 1;
        boolean isGet = StringUtils.isEmpty(method) || "GET".equalsIgnoreCase(method);
        if (isGet || !"POST".equalsIgnoreCase(method)) {
            isPost = 0;
        }
        if (isGet || isPost != 0) {
            requestApi(isGet, url, key, callback, queryData, paramsJson);
        } else {
            sendSuccess(callback, key);
        }
    }

    /**
     * Runs the HTTP call on the io scheduler and handles the result on the main thread, so replies
     * to the web page go out from the main thread.
     */
    private void requestApi(final boolean isGet, final String url, final String key, final String callback, final String queryData, final JSONObject paramsJson) {
        Observable observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object obj) {
                Subscriber subscriber = (Subscriber) obj;
                String response;
                try {
                    Map<String, String> paramMap = new HashMap<>();
                    // Each key of paramsJson becomes a string header/param entry, and a missing
                    // value becomes "".
                    if (paramsJson != null) {
                        Iterator<String> keys = paramsJson.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            paramMap.put(next, paramsJson.optString(next, ""));
                        }
                    }
                    // For GET, queryData must be a JSON object, and its fields become query
                    // parameters. Malformed JSON sends the failure reply and skips the request.
                    // POST sends queryData as a raw string body.
                    if (isGet) {
                        Map<String, Object> queryMap = new HashMap<>();
                        try {
                            if (queryData != null) {
                                JSONObject queryObject = new JSONObject(queryData);
                                Iterator<String> queryKeys = queryObject.keys();
                                while (queryKeys.hasNext()) {
                                    String next = queryKeys.next();
                                    queryMap.put(next, queryObject.optString(next));
                                }
                            }
                        } catch (JSONException ignored) {
                            SchemaBridgeHandler.this.sendSuccess(callback, key);
                            return;
                        }
                        response = ServiceRegistry.getFirstOrNull(NetClient.class).executeGet(url, queryMap, paramMap);
                    } else {
                        response = ServiceRegistry.getFirstOrNull(NetClient.class).executePostForDebug(url, queryData, paramMap);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                    response = null;
                }
                // The response is emitted after the try block; onError has already run when the
                // call threw.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable th) {
                // The error is classified against the current activity and mapped to a string
                // resource, which becomes the failure message sent to the callback.
                SchemaBridgeHandler.this.sendError(callback, NetworkUtils2.getErrorMessageRes(NetworkUtils2.classifyError(SchemaBridgeHandler.this.getActivity(), th)), key);
            }

            @Override
            public final void onNext(Object obj) {
                String response = (String) obj;
                try {
                    // A response that is not JSON, or that the API check marks as failed, ends in
                    // the failure reply.
                    JSONObject result = new JSONObject(response);
                    if (!AbsApiThread.isApiSuccess(result)) {
                        SchemaBridgeHandler.this.sendSuccess(callback, key);
                        return;
                    }
                    // key and queryData are echoed back into the response so the page can match it
                    // to its request.
                    result.put("key", key);
                    result.put("queryData", queryData);
                    SchemaBridgeHandler.this.sendEvent(callback, result);
                    if (SchemaBridgeHandler.this.reporter != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", result.optString("key"));
                        params.put("queryData", result.optString("queryData"));
                        SchemaBridgeHandler.this.reporter.report(true, params, callback);
                    }
                    // Runs after the reply is sent, so the local follow state changes only after
                    // the page has been told.
                    SchemaBridgeHandler.handleFollowActions(SchemaBridgeHandler.this, result, queryData);
                } catch (Exception ignored) {
                    SchemaBridgeHandler.this.sendSuccess(callback, key);
                }
            }
        });
    }

    // After a successful "post_follow" request, applies each subscribe/unsubscribe action locally.
    public static void handleFollowActions(SchemaBridgeHandler handler, JSONObject result, String queryData) {
        if (queryData == null) {
            return;
        }
        // Only the "post_follow" key has local effects. Any other key returns without changes.
        if (result.optString("key", "").equals("post_follow")) {
            try {
                JSONArray actions = new JSONObject(queryData).optJSONArray("actions");
                // An exception at any point, such as a missing actions array or a non-numeric id,
                // ends the loop, so the remaining actions are not applied.
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = new JSONObject(actions.get(i).toString());
                    String actionType = action.optString("action_type", "");
                    long userId = Long.valueOf(action.optString("id", ""));
                    // Each subscribe or unsubscribe action updates the account's subscription
                    // state, notifies its listeners and sets the follow cache, in that order.
                    // Other action types are ignored.
                    if (actionType.equals("subscribe")) {
                        SubscribeServiceHolder.INSTANCE.getAccount().updateSubscriptionState(userId, true);
                        SubscribeServiceHolder.INSTANCE.getAccount().notifyListeners(userId, true);
                        FollowCache.Companion.setFollowState(userId, true);
                    } else if (actionType.equals("unsubscribe")) {
                        SubscribeServiceHolder.INSTANCE.getAccount().updateSubscriptionState(userId, false);
                        SubscribeServiceHolder.INSTANCE.getAccount().notifyListeners(userId, false);
                        FollowCache.Companion.setFollowState(userId, false);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True only for the exact string "1". "true" and "01" give false.
     */
    public static boolean isFlagSet(String str) {
        return !StringUtils.isEmpty(str) && "1".equals(str);
    }

    /**
     * Builds the in-app browser intent from the URI's url parameter. It returns null when url is
     * empty or when any step throws.
     */
    public static Intent buildBrowserIntent(Context context, Uri uri, JSONObject extJson) {
        try {
            Intent intent = new Intent(context, BrowserActivity.class);
            String url = uri.getQueryParameter("url");
            if (StringUtils.isEmpty(url)) {
                return null;
            }
            // The url is URL-decoded as UTF-8 and passed through NetClientHelper.getCookie. That
            // result, not the raw url, becomes the intent data.
            String decoded = URLDecoder.decode(url, "UTF-8");
            intent.setData(Uri.parse(ServiceRegistry.getFirst(NetClientHelper.class).getCookie(decoded)));
            // These flags are true only for the exact value 1. The title flag
            // bundle_user_webview_title is always set.
            intent.putExtra("hide_navigation_bar", getIntParamOrZero(uri, "hide_navigation_bar") == 1);
            boolean hideMoreButton = getIntParamOrZero(uri, "hide_more_button") == 1;
            intent.putExtra("bundle_user_webview_title", true);
            intent.putExtra("hide_more_button", hideMoreButton);
            intent.putExtra("allows_custom_fragment", getIntParamOrZero(uri, "allows_custom_fragment") == 1);
            String target = getQueryParam(uri, "target");
            // target=self finishes the activity that is current now, before the intent is
            // returned. The intent is started later by the caller.
            if (target != null && target.equals("self")) {
                AppController.getInstance().getCurrentActivity().finish();
            }
            intent.putExtra("bundle_only_portrait", getBooleanParam(uri, "only_portrait"));
            if (extJson != null) {
                intent.putExtra("ext_json", extJson.toString());
            }
            String title = getQueryParam(uri, "title");
            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            String webviewTrackKey = uri.getQueryParameter("webview_track_key");
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                intent.putExtra("webview_track_key", webviewTrackKey);
            }
            String backgroundColor = uri.getQueryParameter("background_color");
            if (!StringUtils.isEmpty(backgroundColor)) {
                intent.putExtra("status_bar_color", backgroundColor);
            }
            String pageName = uri.getQueryParameter("page_name");
            if (!StringUtils.isEmpty(pageName)) {
                intent.putExtra("page_name", pageName);
            }
            return intent;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * success tells whether the bridge call succeeded. params holds its key data, and callback is
     * the JS callback name or "shareArticle".
     */
    public interface ReportCallback {
        void report(boolean success, Map<String, String> params, String callback);
    }
}
