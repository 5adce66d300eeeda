/*
 * Turns push-notification moments into analytics events: receipt, click, dismissal broadcast,
 * display, filtering, display failure, notification-permission status and exceptions. Input
 * arrives as a push JSON string, an Intent carrying "message_*" extras, a Bundle, or a
 * PushMessageModel. Each method copies those values into a legacy event object, an EventParams
 * bag, or both. Many paths report twice: first the legacy event, then its V3 form from toV3 or
 * combineMapV3 over the filled EventParams. buildBaseStats, buildImageStats and buildClickStats
 * stack, each adding fields to the one below; fillIntentDataBase and fillIntentData do the same
 * for Intents. Shared state is the static badgeCount and the mSourceKey cached on each
 * PushMessageModel.
 */
package com.ss.android.application.app.notify.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService;
import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.business.framework.push.service.PushReceiver;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.app.schema.SchemaManager;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatEvents;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsBuilder;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PushStatsReporter implements PushReceiver {
    /**
     * Returned by getBadgeCount. It starts at 0 and is public and mutable.
     */
    public static int badgeCount = 0;
    public static final String TAG = "b";

    /**
     * Builds a PushReceiveEvent and an EventParams side by side from the push JSON. It then
     * reports the legacy event, an optional debug payload event, and the V3 event. A null context
     * returns before anything is sent. An empty or unparsable pushExtra still sends events,
     * carrying only the push type, the local-pull flag and the screen fields.
     */
    public static void reportPushReceived(Context context, String pushType, String pushExtra, NotifyFlags flags) {
        if (context == null) {
            return;
        }
        EventParams eventParams = new EventParams(PushStatsReporter.class.getName());
        AppEvents.PushReceiveEvent pushReceiveEvent = new AppEvents.PushReceiveEvent();
        if (!TextUtils.isEmpty(pushType)) {
            pushReceiveEvent.setMPushType(pushType);
        }

        if (!TextUtils.isEmpty(pushExtra)) {
            // Any parse or lookup failure jumps straight to the silent catch. Fields stored before
            // the failure stay on both objects, and reporting continues below.
            try {
                JSONObject pushJson = new JSONObject(pushExtra);
                // The nested "push_extra" string is merged into the legacy event only; it never
                // reaches eventParams.
                String reportJson = pushJson.optString("push_extra");
                if (!TextUtils.isEmpty(reportJson)) {
                    pushReceiveEvent.combineJsonObject(reportJson);
                }
                // optLong yields 0 for a missing key, so group_id is recorded only when present
                // and nonzero. By contrast, id and impr_id below are always written, as "0" and 0
                // when absent.
                long groupID = pushJson.optLong("group_id");
                if (groupID != 0) {
                    pushReceiveEvent.setMGroupId(String.valueOf(groupID));
                    eventParams.putLong("group_id", groupID);
                }
                // For example, {"id":42} gives rule id "42" on the event and message_id 42 in the
                // params. Without "id", both carry zero.
                long ruleId = pushJson.optLong("id", 0L);
                pushReceiveEvent.setMRuleId(String.valueOf(ruleId));
                eventParams.putLong("message_id", ruleId);
                long imprTime = pushJson.optLong("impr_id", 0L);
                pushReceiveEvent.setMImprId(String.valueOf(imprTime));
                eventParams.putLong("impr_id", imprTime);
                String openUrl = pushJson.optString("open_url");
                // optString returns "" for a missing "open_url", so BadgeManager is asked for the
                // item id of an empty string in that case.
                long itemId = ServiceRegistry.getFirstOrNull(BadgeManager.class).getItemId(openUrl);
                pushReceiveEvent.setMItemId(String.valueOf(itemId));
                eventParams.putLong("item_id", itemId);
                if (!StringUtils.isEmpty(openUrl)) {
                    // Only the value returned by PushMessageModel.stripQuery is reported as
                    // open_schema, never the raw URL, and only when a URL is present.
                    String openUrlStripped = PushMessageModel.stripQuery(openUrl);
                    eventParams.putString("open_schema", openUrlStripped, false);
                }

                String topicId = ServiceRegistry.getFirstOrNull(BadgeManager.class).getTopicId(openUrl);
                if (!TextUtils.isEmpty(topicId)) {
                    eventParams.putString("topic_id", topicId, false);
                }
                // Article class and type go to both the event and the params. push_log_pb goes to
                // the params only, and putJsonField skips it when empty.
                JSONObject extraJson = pushJson.optJSONObject("extra");
                if (extraJson != null) {
                    String eventClass = extraJson.optString("push_article_class");
                    eventParams.putString("push_article_class", eventClass, false);
                    pushReceiveEvent.setMPushArticleClass(eventClass);
                    String eventType = extraJson.optString("push_article_type");
                    eventParams.putString("push_article_type", eventType, false);
                    pushReceiveEvent.setMPushArticleType(eventType);

                    putJsonField(eventParams, extraJson, "push_log_pb", "push_log_pb");
                }
            } catch (Exception ignored) {
            }
        }

        // With null flags the event keeps its own default local-pull value. The put of
        // is_local_push below reads that value back, so both outputs agree.
        if (flags != null) {
            pushReceiveEvent.setMFromLocalPull(flags.mFromLocalPull ? 1 : 0);
        }

        // Screen state is sampled once. The legacy "On"/"Off" value and the BadgeManager status
        // sent in the V3 params therefore describe the same moment.
        final boolean wasScreenOn = AppUtils.isScreenOn(context);
        pushReceiveEvent.setMScreenStatus(wasScreenOn ? "On" : "Off");

        // The legacy event is sent before the remaining params are added. The V3 copy is built
        // only at the end, from the fully filled eventParams.
        EventReporter.report(context, pushReceiveEvent);

        eventParams.putInt("is_local_push", pushReceiveEvent.getMFromLocalPull());
        eventParams.putString("screen_status", ServiceRegistry.getFirstOrNull(BadgeManager.class).getScreenStatus(wasScreenOn), false);

        // In debug mode an extra event carries the misc params plus the raw payload.
        // String.valueOf turns a null pushExtra into the text "null" rather than failing.
        if (ServiceRegistry.getFirstOrNull(DebugService.class).isDebugModeEnabled()) {
            PushStatsEvents.PpsPayloadDebugEvent ppsPayloadDebugEvent = new PushStatsEvents.PpsPayloadDebugEvent();
            ppsPayloadDebugEvent.combineMapV3(EventParamsBuilder.buildMiscParams(eventParams, null));
            ppsPayloadDebugEvent.mPayload = String.valueOf(pushExtra);
            EventReporter.report(context, ppsPayloadDebugEvent);
        }

        EventReporter.report(context, pushReceiveEvent.toV3(eventParams));
    }

    /**
     * Reports a PushDeleteEvent whose params come from the intent extras. Null event, uri and
     * flags make fillIntentData fill only the params, with the URI taken from "message_open_url".
     * When that extra is missing, fillIntentData returns early and the delete event is still
     * reported, just without those fields.
     */
    public static void reportPushBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            EventParams eventParams = new EventParams(PushStatsReporter.class.getName());
            fillIntentData(context, null, eventParams, intent, null, null);
            PushStatsEvents.PushDeleteEvent event = new PushStatsEvents.PushDeleteEvent();
            event.combineMapV3(EventParamsBuilder.buildBaseParams(eventParams, null));
            EventReporter.report(context, event);
        } catch (Exception e) {
        }
    }

    @Override
    public final int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Reports an article click opened from a notification. Here pushExtra is parsed as a URI, not
     * JSON. group_id, item_id, aggr_type and log_extra come from its query string, and the
     * remaining values come from the params Bundle. A caller-supplied eventParams is filled in
     * place; a null one is replaced by a new instance.
     */
    @Override
    public final void handleMessage(Context context, String pushExtra, Bundle params, EventParams eventParams) {
        if (context == null || TextUtils.isEmpty(pushExtra) || params == null) {
            return;
        }
        try {
            Uri data = Uri.parse(pushExtra);
            // A missing "msg_from" gives -1, which matches no case below. Then enter_from and
            // comment_click_by stay unset and the notification type keeps its default, but both
            // events are still reported.
            int msgFrom = params.getInt("msg_from", -1);
            String pushJson = params.getString("message_push_extra");
            long imprId = params.getLong("message_impr_id", 0L);
            long groupId = SchemaManager.getQueryLongOrDefault(data, "group_id", 0L);
            long itemId = SchemaManager.getQueryLongOrDefault(data, "item_id", 0L);
            int aggrType = SchemaManager.getQueryIntOrDefault(data, "aggr_type", 0);
            String logExtra = StringUtils.getParameterString(data, "log_extra");
            boolean hasBitmap = params.getBoolean("has_image", false);
            boolean hasIcon = params.getBoolean("has_image_url", false);
            String mediaId = params.getString("media_id");
            if (eventParams == null) {
                eventParams = new EventParams(SchemaManager.class.getName());
            }
            eventParams.putLong("group_id", groupId);
            eventParams.putLong("item_id", itemId);
            eventParams.putLong("impr_id", imprId);
            eventParams.putString("media_id", mediaId, false);
            AppEvents.ArticleClickEvent event = new AppEvents.ArticleClickEvent();
            event.setMSource("Notification");
            String enterFrom = "";
            // Cases 1 and 4 produce identical values. Case 2 (alert) and case 3 (window) both use
            // "click_other" for comment_click_by. setEnterFromByType holds the same mapping for
            // params alone.
            switch (msgFrom) {
                case 1: {
                    enterFrom = "click_news_notify";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_news_notify";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    event.setMViewNotificationType("Notify");
                    break;
                }
                case 2: {
                    enterFrom = "click_news_alert";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_other";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    event.setMViewNotificationType("Alert");
                    break;
                }
                case 3: {
                    enterFrom = "click_news_window";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_other";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    event.setMViewNotificationType("Window");
                    break;
                }
                case 4: {
                    enterFrom = "click_news_notify";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_news_notify";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    event.setMViewNotificationType("Notify");
                    break;
                }
            }
            event.setMHasImage(hasBitmap);
            event.setMHasImageUrl(hasIcon);
            event.setMView("Notification");
            event.setMAggrType(aggrType);
            event.setMGroupId(String.valueOf(groupId));
            event.setMItemId(String.valueOf(itemId));
            // log_extra from the URI query is merged into the legacy event only.
            if (!StringUtils.isEmpty(logExtra)) {
                event.combineJsonObject(logExtra);
            }
            EventReporter.report(context, event);
            // Both reports happen only if nothing above threw. Any exception skips them and is
            // forwarded to ExceptionReporter.
            EventReporter.report(context, event.toV3(eventParams));
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * Reports a click on a displayed push. msg_from picks the event type: 1 and 4 a notify click,
     * 3 a window click, 2 an alert click. Any other value leaves event null, so the method returns
     * at the null check without reporting, although the intent data has already been copied into
     * params and flags.
     */
    @Override
    public final void handleIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            Uri uri = intent.getData();
            String pushExtra = intent.getStringExtra("message_push_extra");
            int msgFrom = intent.getIntExtra("msg_from", -1);
            String mediaId = intent.getStringExtra("media_id");

            NotifyFlags flags = new NotifyFlags();
            EventParams eventParams = new EventParams(EventParams.class.getName());
            AppEvents.PushDisplayBaseEvent event = null;
            switch (msgFrom) {
                case 1: {
                    event = new AppEvents.PushNotifyClickEvent();
                    break;
                }
                case 3: {
                    event = new AppEvents.PushWindowClickEvent();
                    break;
                }
                case 4: {
                    event = new AppEvents.PushNotifyClickEvent();
                    break;
                }
                case 2: {
                    event = new AppEvents.PushAlertClickEvent();
                    break;
                }
            }

            // Fills event, params and flags from the intent extras. When getData() is null,
            // fillIntentData falls back to parsing "message_open_url", but that parsed URI stays
            // local to it.
            fillIntentData(context, event, eventParams, intent, uri, flags);

            eventParams.putString("media_id", mediaId, false);
            // topic_id is added only when the intent itself carries data. A URI recovered from
            // "message_open_url" inside fillIntentData does not reach this check.
            if (uri != null && !TextUtils.isEmpty(ServiceRegistry.getFirstOrNull(BadgeManager.class).getTopicId(uri.toString()))) {
                eventParams.putString("topic_id", ServiceRegistry.getFirstOrNull(BadgeManager.class).getTopicId(uri.toString()), false);
            }
            boolean fromDelayShow = flags.mFromDelayShow;
            boolean fromLocalPull = flags.mFromLocalPull;
            if (event == null) {
                return;
            }
            // enter_from and comment_click_by are rewritten here with the same values
            // setEnterFromByType already stored through fillIntentDataBase. They are therefore set
            // even when fillIntentDataBase returned early for lack of a URI.
            switch (msgFrom) {
                case 1:
                case 4: {
                    String enterFrom = "click_news_notify";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_news_notify";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    // Only msg_from 4 marks the click as FCM-originated. For cases 1 and 4 the
                    // event is always a PushNotifyClickEvent, so the instanceof test passes.
                    boolean isFCM = msgFrom == 4;
                    if (event instanceof AppEvents.PushNotifyClickEvent) {
                        ((AppEvents.PushNotifyClickEvent) event).setMFromFcm(isFCM);
                    }
                    // The raw push JSON is merged into the legacy event and sent first; the V3
                    // event follows from the same event and params.
                    sendStatsWithJson(context, event, pushExtra);
                    EventReporter.report(context, event.toV3(eventParams));
                    break;
                }

                case 3: {
                    String enterFrom = "click_news_window";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_other";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    sendStatsWithJson(context, event, pushExtra);
                    EventReporter.report(context, event.toV3(eventParams));
                    break;
                }

                case 2: {
                    String enterFrom = "click_news_alert";
                    eventParams.putString("enter_from", enterFrom, false);
                    String commentClickBy = "click_other";
                    eventParams.putString("comment_click_by", commentClickBy, false);
                    sendStatsWithJson(context, event, pushExtra);
                    EventReporter.report(context, event.toV3(eventParams));
                    // Alert clicks also send a GoDetailEvent. Its map is assembled from the same
                    // params by the category, common and rank builders, with search_id fixed at
                    // -1024.
                    StatEvents.GoDetailEvent goDetailEvent = new StatEvents.GoDetailEvent();
                    Map<String, Object> params = new LinkedHashMap<>();
                    EventParamsBuilder.putCategoryParams(eventParams, params);
                    EventParamsBuilder.putCommonParams(eventParams, params);
                    EventParamsBuilder.putLongParamSameKey(eventParams, params, "search_id", Long.valueOf(-1024));
                    EventParamsBuilder.buildRankParams(eventParams, params);
                    goDetailEvent.combineMap(params);
                    EventReporter.report(context, goDetailEvent);
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * Extends fillIntentDataBase with image flags, delay-show, screen status and orientation.
     * event, data and flags may be null. eventParams must be non-null, because the puts at the end
     * are not guarded; a failure there lands in the silent catch. Nothing is filled when no URI
     * can be found.
     */
    public static void fillIntentData(Context context, AppEvents.PushDisplayBaseEvent event, EventParams eventParams, Intent intent, Uri data, NotifyFlags flags) {
        if (intent == null || context == null) {
            return;
        }
        try {
            String openUrl = intent.getStringExtra("message_open_url");
            // The URI falls back to "message_open_url" when none is passed. A parse failure is
            // ignored, which leaves data null and ends the method.
            if (data == null && !TextUtils.isEmpty(openUrl)) {
                try {
                    data = Uri.parse(openUrl);
                } catch (Throwable ignored) {
                }
            }
            if (data == null) {
                return;
            }

            fillIntentDataBase(context, event, eventParams, intent, data, flags);
            boolean hasImage = intent.getBooleanExtra("has_image", false);
            boolean hasImageUrl = intent.getBooleanExtra("has_image_url", false);
            // These two flags are read again after fillIntentDataBase has read them, and both
            // methods store the same values into flags.
            boolean fromLocalPull = intent.getBooleanExtra("message_is_local_pull", false);
            boolean fromDelayShow = intent.getBooleanExtra("message_is_delay_show", false);

            // Screen and orientation are sampled now, when the intent is handled. buildImageStats
            // instead uses the wasScreenOn value stored on the model.
            final boolean wasScreenOn = AppUtils.isScreenOn(context);
            final boolean screenIsLandScape = ScreenUtils.isLandscape(context);

            if (flags != null) {
                flags.mFromLocalPull = fromLocalPull;
                flags.mFromDelayShow = fromDelayShow;
            }
            if (event != null) {
                event.setMHasImage(hasImage);
                event.setMHasImageUrl(hasImageUrl);
                event.setMFromLocalPull(fromLocalPull ? 1 : 0);
                event.setMFromDelayShow(fromDelayShow ? 1 : 0);
                // The event gets the BadgeManager screen status here, whereas reportPushReceived
                // and fillAndSendPushStats write "On" or "Off".
                event.setMScreenStatus(ServiceRegistry.getFirstOrNull(BadgeManager.class).getScreenStatus(wasScreenOn));
                event.setMScreenIsLandScape(screenIsLandScape);
            }
            // Booleans are sent as 1 or 0 integers. For example, has_image true with no
            // has_image_url extra gives has_image 1 and has_image_url 0.
            eventParams.putInt("is_local_push", fromLocalPull ? 1 : 0);
            eventParams.putInt("is_delay_show", fromDelayShow ? 1 : 0);
            eventParams.putInt("has_image", hasImage ? 1 : 0);
            eventParams.putInt("has_image_url", hasImageUrl ? 1 : 0);
            eventParams.putString("screen_status", ServiceRegistry.getFirstOrNull(BadgeManager.class).getScreenStatus(wasScreenOn), false);
            eventParams.putInt("screen_islandscape", screenIsLandScape ? 1 : 0);
        } catch (Exception e) {
        }
    }

    /**
     * Copies one string from the JSON into the params under a possibly different key. A missing
     * key yields "" from optString, so nothing is written. Any throwable, such as one from a null
     * jsonObject, is reported rather than propagated.
     */
    public static void putJsonField(EventParams eventParams, JSONObject jsonObject, String pushKey, String eventKey) {
        try {
            String field = jsonObject.optString(pushKey);
            if (TextUtils.isEmpty(field)) {
                return;
            }
            eventParams.putString(eventKey, field, false);
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    /**
     * Maps msg_from to an enter_from / comment_click_by pair: 1 and 4 give the notify pair, 3 the
     * window pair, 2 the alert pair. Any other value leaves enterFrom null, so the params are not
     * touched.
     */
    public static void setEnterFromByType(EventParams eventParams, int msgFrom) {
        String enterFrom = null;
        String commentClickBy = null;
        switch (msgFrom) {
            case 1:
            case 4: {
                enterFrom = "click_news_notify";
                commentClickBy = "click_news_notify";
                break;
            }

            case 3: {
                enterFrom = "click_news_window";
                commentClickBy = "click_other";
                break;
            }

            case 2: {
                enterFrom = "click_news_alert";
                commentClickBy = "click_other";
                break;
            }
        }

        if (!TextUtils.isEmpty(enterFrom)) {
            eventParams.putString("enter_from", enterFrom, false);
            eventParams.putString("comment_click_by", commentClickBy, false);
        }
    }

    /**
     * Copies push identifiers from the intent extras into whichever of event, flags and
     * eventParams are non-null. Absent extras default to 0 or false; for example, a missing
     * "message_group_id" gives group id "0" on the event and 0 in the params. The item id always
     * comes from the "message_open_url" string through BadgeManager, even when data came from the
     * caller.
     */
    public static void fillIntentDataBase(Context context, AppEvents.PushBaseEvent event, EventParams eventParams, Intent intent, Uri data, NotifyFlags flags) {
        if (intent == null || context == null) {
            return;
        }
        try {
            String openUrl = intent.getStringExtra("message_open_url");
            if (data == null && !TextUtils.isEmpty(openUrl)) {
                try {
                    data = Uri.parse(openUrl);
                } catch (Throwable ignored) {
                }
            }
            if (data == null) {
                return;
            }

            int msgFrom = intent.getIntExtra("msg_from", -1);
            long groupId = intent.getLongExtra("message_group_id", 0);
            String urlString = intent.getStringExtra("message_open_url");
            long itemId = ServiceRegistry.getFirstOrNull(BadgeManager.class).getItemId(urlString);
            long imprId = intent.getLongExtra("message_impr_id", 0);
            long ruleId = intent.getLongExtra("message_rule_id", 0);
            boolean fromLocalPull = intent.getBooleanExtra("message_is_local_pull", false);
            boolean fromDelayShow = intent.getBooleanExtra("message_is_delay_show", false);
            String pushJson = intent.getStringExtra("message_push_extra");
            String eventClass = intent.getStringExtra("push_article_class");
            String eventType = intent.getStringExtra("push_article_type");
            String logPb = intent.getStringExtra("push_log_pb");
            if (event != null) {
                event.setMGroupId(String.valueOf(groupId));
                event.setMFromLocalPull(fromLocalPull ? 1 : 0);
                event.setMRuleId(String.valueOf(ruleId));
                event.setMPushArticleClass(eventClass);
                event.setMPushArticleType(eventType);
                event.setMImprId(String.valueOf(imprId));
                event.setMItemId(String.valueOf(itemId));
                // The whole "message_push_extra" JSON string is merged into the legacy event; it
                // is not copied into eventParams.
                event.combineJsonObject(pushJson);
            }
            if (flags != null) {
                flags.mFromLocalPull = fromLocalPull;
                flags.mFromDelayShow = fromDelayShow;
            }
            // Params are written only when supplied, unlike the unguarded writes in
            // fillIntentData. enter_from is set through setEnterFromByType from the same msg_from
            // extra.
            if (eventParams != null) {
                setEnterFromByType(eventParams, msgFrom);
                eventParams.putLong("group_id", groupId);
                eventParams.putInt("is_local_push", fromLocalPull ? 1 : 0);
                eventParams.putLong("impr_id", imprId);
                eventParams.putLong("item_id", itemId);
                eventParams.putLong("message_id", ruleId);
                eventParams.putString("push_article_class", eventClass, false);
                eventParams.putString("push_article_type", eventType, false);
                eventParams.putString("push_log_pb", logPb, false);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * Top of the stack: buildBaseStats, then buildImageStats, then media_play and topic_id. It
     * returns null only when the model is null or a lower builder returned null. A failure while
     * adding the click fields is reported, and the partly filled params are still returned.
     */
    public static EventParams buildClickStats(Context context, PushMessageModel pushModel) {
        if (pushModel == null) {
            return null;
        }
        EventParams eventParams = buildImageStats(context, pushModel);
        if (eventParams == null) {
            return eventParams;
        }
        try {
            final boolean mediaPlaying = AppUtils.isMediaPlaying(context);
            eventParams.putInt("media_play", mediaPlaying ? 1 : 0);

            String topicId = ServiceRegistry.getFirstOrNull(BadgeManager.class).getTopicId(pushModel.openUrl);
            if (!TextUtils.isEmpty(topicId)) {
                eventParams.putString("topic_id", topicId, false);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        return eventParams;
    }

    /**
     * Reports whether push is enabled at app level and at system level, each as 1 or 0, with the
     * base params merged as a V3 map. Only one event goes out, through sendStats.
     */
    public static void reportNotifyStatus(Context context, PushMessageModel pushModel) {
        if (context == null || pushModel == null) {
            return;
        }
        EventParams eventParams = buildBaseStats(context, pushModel);
        PushStatsEvents.NotifyStatusClosedFilterEvent event = new PushStatsEvents.NotifyStatusClosedFilterEvent();
        event.mAppNotifyStatus = ServiceRegistry.getFirstOrNull(PushStatusManager.class).isAppPushEnable() ? 1 : 0;
        event.mSysNotifyStatus = ServiceRegistry.getFirstOrNull(PushStatusManager.class).isSystemPushEnable(BaseApplication.getInstance()) ? 1 : 0;
        event.combineMapV3(EventParamsBuilder.buildBaseParams(eventParams, null));
        sendStats(context, event, pushModel);
    }

    /**
     * has_image_url is 1 when either image URL is non-empty; for example, only largeImageUrl set
     * gives 1. screen_status uses the wasScreenOn stored on the model, not the current screen.
     */
    public static EventParams buildImageStats(Context context, PushMessageModel pushModel) {
        if (pushModel == null) {
            return null;
        }
        EventParams eventParams = buildBaseStats(context, pushModel);
        if (eventParams == null) {
            return eventParams;
        }

        try {
            eventParams.putInt("has_image", pushModel.hasImage ? 1 : 0);
            eventParams.putInt("has_image_url", (!TextUtils.isEmpty(pushModel.largeImageUrl) || !TextUtils.isEmpty(pushModel.smallImageUrl)) ? 1 : 0);
            eventParams.putString("screen_status", ServiceRegistry.getFirstOrNull(BadgeManager.class).getScreenStatus(pushModel.wasScreenOn), false);
            eventParams.putInt("screen_islandscape", ScreenUtils.isLandscape(context) ? 1 : 0);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        return eventParams;
    }

    /**
     * Base layer shared by all model-driven reports. On the first call it caches the stripped
     * openUrl in pushModel.mSourceKey, and later calls reuse that cached value. If a put throws,
     * the partly filled params are returned; null comes back only for a null model or a failure in
     * the constructor.
     */
    public static EventParams buildBaseStats(Context context, PushMessageModel pushModel) {
        if (pushModel == null) {
            return null;
        }
        EventParams eventParams = null;
        try {
            // The class name of notify.MessageShowHandler, which shows pushes (not compiled at start).
            eventParams = new EventParams("com.ss.android.application.app.notify.MessageShowHandler");
            eventParams.putLong("group_id", pushModel.groupId);
            eventParams.putInt("is_local_push", pushModel.isFromLocalPull() ? 1 : 0);
            eventParams.putInt("is_delay_show", pushModel.isFromDelayShow() ? 1 : 0);
            eventParams.putLong("impr_id", pushModel.imprId);
            eventParams.putLong("item_id", ServiceRegistry.getFirstOrNull(BadgeManager.class).getItemId(pushModel.openUrl));
            eventParams.putLong("message_id", pushModel.mRuleId);
            eventParams.putString("push_article_class", pushModel.mPushArticleClass, false);
            eventParams.putString("push_article_type", pushModel.mPushArticleType, false);
            eventParams.putString("push_log_pb", pushModel.mPushLogPb, false);
            if (pushModel.mSourceKey == null) {
                String openUrlStripped = PushMessageModel.stripQuery(pushModel.openUrl);
                pushModel.mSourceKey = openUrlStripped;
            }
            eventParams.putString("open_schema", pushModel.mSourceKey, false);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        return eventParams;
    }

    /**
     * The event is sent only when context, event and model are all non-null; otherwise it is
     * dropped without any report.
     */
    public static void sendStats(Context context, BaseEvent event, PushMessageModel pushModel) {
        if (canSendStats(context, pushModel, event, false)) {
            EventReporter.report(context, event);
        }
    }

    /**
     * Non-empty JSON is merged first. The event is then always reported, with no null checks on
     * context or event.
     */
    public static void sendStatsWithJson(Context context, BaseEvent event, String reportJsonString) {
        if (!TextUtils.isEmpty(reportJsonString)) {
            event.combineJsonObject(reportJsonString);
        }
        EventReporter.report(context, event);
    }

    /**
     * Reports a display failure. type "alert_not_show" selects the alert enter_from pair; any
     * other value, including null, selects the notify pair. The type itself is stored on the event
     * as mFailType.
     */
    public static void reportNotifyFailure(Context context, PushMessageModel pushModel, String type) {
        if (context == null || pushModel == null) {
            return;
        }
        EventParams eventParams = buildBaseStats(context, pushModel);
        if ("alert_not_show".equals(type)) {
            String enterFrom = "click_news_alert";
            eventParams.putString("enter_from", enterFrom, false);
            String commentClickBy = "click_other";
            eventParams.putString("comment_click_by", commentClickBy, false);
        } else {
            String enterFrom = "click_news_notify";
            eventParams.putString("enter_from", enterFrom, false);
            String commentClickBy = "click_news_notify";
            eventParams.putString("comment_click_by", commentClickBy, false);
        }
        PushStatsEvents.PushDelayShowFailEvent event = new PushStatsEvents.PushDelayShowFailEvent();
        // The elapsed time is truncated to whole seconds, then cast to int. For example, a start
        // time 10,999 ms ago gives 10.
        long startTime = ServiceRegistry.getFirstOrNull(PushSettings.class).getPushConfig().getTypedValue();
        long duration = System.currentTimeMillis() - startTime;
        event.screenOnDuration = (int) TimeUnit.MILLISECONDS.toSeconds(duration);
        event.mFailType = type;
        event.combineMapV3(EventParamsBuilder.buildBaseParams(eventParams, null));
        sendStats(context, event, pushModel);
    }

    /**
     * Copies the model's display fields onto the event, then sends it with pushExtra merged in,
     * but only when canSendStats passes. Throwables are forwarded to ExceptionReporter.
     */
    public static void fillAndSendPushStats(Context context, AppEvents.PushDisplayBaseEvent event, PushMessageModel pushModel) {
        if (pushModel == null) {
            return;
        }
        try {
            boolean hasValue = canSendStats(context, pushModel, event, false);
            if (hasValue) {
                event.setMScreenStatus(pushModel.wasScreenOn ? "On" : "Off");
                event.setMHasImage(pushModel.hasImage);
                // Only the small image URL counts here, whereas buildImageStats also counts
                // largeImageUrl.
                event.setMHasImageUrl(!TextUtils.isEmpty(pushModel.smallImageUrl));
                event.setMGroupId(String.valueOf(pushModel.groupId));
                event.setMScreenIsLandScape(ScreenUtils.isLandscape(context));
                event.setMFromLocalPull(pushModel.isFromLocalPull() ? 1 : 0);
                event.setMFromDelayShow(pushModel.isFromDelayShow() ? 1 : 0);
                event.setMRuleId(String.valueOf(pushModel.mRuleId));
                event.setMImprId(String.valueOf(pushModel.imprId));
                event.setMItemId(String.valueOf(ServiceRegistry.getFirstOrNull(BadgeManager.class).getItemId(pushModel.openUrl)));
                event.setMPushArticleClass(pushModel.mPushArticleClass);
                event.setMPushArticleType(pushModel.mPushArticleType);
                sendStatsWithJson(context, event, pushModel.pushExtra);
            }
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    /**
     * True exactly when context, event and model are all non-null. The isNewStats argument has no
     * effect on the result.
     */
    public static boolean canSendStats(Context context, PushMessageModel pushModel, BaseEvent event, boolean isNewStats) {
        return context != null && event != null && pushModel != null;
    }

    /**
     * Needs non-empty type and filterType. type becomes the legacy event's filter type, while
     * filterType appears only in the V3 params as filter_type. The event is reported twice, as
     * legacy and then as V3.
     */
    public static void reportPushFilter(Context context, PushMessageModel pushModel, String type, String filterType) {
        if (context == null || pushModel == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(filterType)) {
            return;
        }
        AppEvents.PushFilterEvent event = new AppEvents.PushFilterEvent();
        event.setMGroupId(String.valueOf(pushModel.groupId));
        event.setMFromLocalPull(pushModel.isFromLocalPull() ? 1 : 0);
        event.setMPushFilterType(type);
        event.setMRuleId(String.valueOf(pushModel.mRuleId));
        event.setMPushArticleType(pushModel.mPushArticleType);
        event.setMPushArticleClass(pushModel.mPushArticleClass);
        event.setMImprId(String.valueOf(pushModel.imprId));
        event.setMItemId(String.valueOf(ServiceRegistry.getFirstOrNull(BadgeManager.class).getItemId(pushModel.openUrl)));
        event.combineJsonObject(pushModel.pushExtra);
        sendStats(context, event, pushModel);
        EventParams eventParams = buildBaseStats(context, pushModel);
        eventParams.putString("filter_type", filterType, false);
        sendStats(context, event.toV3(eventParams), pushModel);
    }

    /**
     * Only a null model stops this method. Both reports pass through sendStats, so a null context
     * drops them while the params are still built. msg_from affects only the V3 params, through
     * setEnterFromByType.
     */
    public static void reportPushCause(Context context, PushMessageModel pushModel, String at, String cause, int msgFrom) {
        if (pushModel == null) {
            return;
        }
        AppEvents.PushNotifyExceptionEvent pushNotifyExceptionEvent = new AppEvents.PushNotifyExceptionEvent();
        pushNotifyExceptionEvent.setMCause(cause);
        pushNotifyExceptionEvent.setMAt(at);
        sendStats(context, pushNotifyExceptionEvent, pushModel);

        EventParams eventParams = buildImageStats(context, pushModel);
        eventParams.putString("cause", cause, false);
        eventParams.putString("at", at, false);
        setEnterFromByType(eventParams, msgFrom);
        // The V3 copy carries the base and image fields plus cause, at and, when msg_from is 1 to
        // 4, the enter_from pair.
        sendStats(context, pushNotifyExceptionEvent.toV3(eventParams), pushModel);
    }
}
