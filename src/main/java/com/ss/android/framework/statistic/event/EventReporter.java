/*
 * Sends events to the configured loggers. report reads the category, tag name, JSON stream,
 * current time, trigger flag and channel from an event, and dispatch subscribes to that stream,
 * handing each emitted object first to the legacy logger and then to the business logger, both
 * reached through the EventModuleHelper singleton. toJsonObservable builds a single-item stream
 * that serializes a BaseEvent2 with the configured Gson on the network scheduler.
 * KNOWN_EVENT_NAMES is a registry of event names filled once when the class loads.
 */
package com.ss.android.framework.statistic.event;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.ss.android.framework.eventmodule.EventModuleHelper;
import com.ss.android.network.threadpool.NetworkThreads;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public class EventReporter {

    public static final String TAG = "d";
    /**
     * Public and mutable; the static block below fills it once at class load, and as a HashSet it
     * keeps no order.
     */
    public static final Set<String> KNOWN_EVENT_NAMES = new HashSet<>();


    static {
        // 事件名称，备案
        KNOWN_EVENT_NAMES.addAll(Arrays.asList(new String[]{
                "article_comment_area_stay", "category_refresh", "detail_mode_click", "enter_category",
                "enter_launch", "enter_tab", "gif_load", "gif_over", "gif_over_slice", "gif_play",
                "go_detail", "group_click", "group_impression",
                "push_click", "push_filter", "push_receive", "push_show",
                "rt_bury", "rt_cancel_bury", "rt_cancel_like", "rt_comment_like", "rt_comment_post_comment",
                "rt_dislike", "rt_dislike_author", "rt_favourite", "rt_follow", "rt_like",
                "rt_post_comment", "rt_report", "rt_share_to_platform", "rt_unfavourite", "rt_unfollow", "rt_write_comment",
                "stay_category", "stay_page",
                "video_auto_over", "video_auto_play", "video_cancel", "video_error",
                "video_fullscreen", "video_load", "video_over", "video_over_slice", "video_play",
        }));

    }

    /**
     * Sends a FakeEvent tagged fake_event through the normal path, with the default category and
     * the inherited channel and trigger flag.
     */
    public static void reportFakeEvent() {
        report(new FakeEvent());
    }

    public static void report(BaseEvent toReportEvent) {
        // Takes the context held by the EventModuleHelper singleton, so that helper must hold a
        // context before this overload is called.
        report(EventModuleHelper.InstanceHolder.instance.getContext(), toReportEvent);
    }

    public static void report(final Context context, final BaseEvent reportEvent) {
        String category = reportEvent.provideCategory();
        String eventName = reportEvent.getTagName();
        Observable<JSONObject> followArtilceUserObservable = reportEvent.getObservable();
        // Wall-clock milliseconds since the epoch, not time since boot; it is read once here,
        // before subscribing, so every object the stream emits is logged with the same time.
        long elapsedRealtime = System.currentTimeMillis();
        boolean isOpen = reportEvent.triggerEventReport();
        int appLogChannel = reportEvent.getAppLogChannel();
        dispatch(context, category, eventName, followArtilceUserObservable, elapsedRealtime, isOpen, appLogChannel);
    }

    /**
     * A null stream reports nothing. Errors and completion are ignored, so a failing stream drops
     * the event without notice. Each object goes to the legacy logger first, then the business logger.
     */
    public static void dispatch(final Context context, final String category, final String tagName, final Observable<JSONObject> observable, final long time, final boolean triggerReport, final int channel) {
        if (observable == null) {
            return;
        }
        observable.subscribe(new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                EventModuleHelper helper = EventModuleHelper.InstanceHolder.instance;
                // checkConfig is called before each walk of the config chain, and the chain is
                // read again for each object, so each logger comes from the config current at
                // emission.
                helper.checkConfig();
                helper.config.config.legacyEventLogger.logEvent(context, category, tagName, jsonObject, time, triggerReport, channel);
                helper.checkConfig();
                helper.config.config.businessEventLogger.log(tagName, jsonObject);
            }
        });
    }



    public static Observable<JSONObject> toJsonObservable(BaseEvent2 eventParams) {
        Observable<BaseEvent2> rcObservable = ScalarSynchronousObservable.create(eventParams);
        // subscribeOn moves the Gson work onto the network scheduler, so the map below runs there
        // and not on the thread that subscribes.
        rcObservable = rcObservable.subscribeOn(NetworkThreads.SCHEDULER);
        return rcObservable.map(new Func1<BaseEvent2, JSONObject>() {
            @Override
            public JSONObject call(final BaseEvent2 eventParams) {
                return logToJsonObject(eventParams);
            }


            public JSONObject logToJsonObject(BaseEvent2 eventParams) {
                try {
                    // A null event becomes an empty object rather than an error.
                    if (eventParams == null) {
                        return new JSONObject();
                    }

                    EventModuleHelper helper = EventModuleHelper.InstanceHolder.instance;
                    helper.checkConfig();
                    final Gson gson  = helper.config.config.gson;
                    // Gson writes the event to a string, which is parsed back into a JSONObject;
                    // Gson skips transient fields, so mOriginEvent and TagV3Event's tagName stay
                    // out of the payload.
                    JSONObject jsonObject = new JSONObject(gson.toJson(eventParams));
                    return jsonObject;
                } catch (JSONException ex) {
                    String errorMsg = ex.getMessage();
                    errorMsg.contains("Value null of type org.json.JSONObject$1 cannot be converted to JSONObject");
                } catch (Exception ex) {
                }
                // Any caught exception, including a parse failure, ends here, so a failure still
                // emits one empty object instead of an error.
                return new JSONObject();
            }

        });
    }

    /**
     * Minimal concrete event used by reportFakeEvent; it adds only a fixed tag name.
     */
    public static final class FakeEvent extends BaseEvent {

        @Override
        public String getTagName() {
            return "fake_event";
        }

    }


}
