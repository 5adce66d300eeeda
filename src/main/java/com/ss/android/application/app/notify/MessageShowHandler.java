/*
 * Turns a pushed JSON string into a shown notification. handleMessageJson drops empty input, lets
 * handleImMessage consume instant-message pushes, and otherwise builds a PushMessageModel for
 * showMessage. showMessage attaches the extras and screen state, keeps a clone for delayed
 * display, and runs the filter chain. It then shows the notification and schedules push-settings
 * bookkeeping on a background scheduler. Failures are reported through PushStatsReporter with the
 * cause text.
 */
package com.ss.android.application.app.notify;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.MessageShowService;
import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.filter.FilterChain;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.application.app.notify.tracking.NotifyStatsUtil;
import com.ss.android.buzz.im.IMLocalPushBean;
import com.ss.android.buzz.im.ImListener;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageShowHandler implements MessageShowService {
    /**
     * @param msgJson json string of the message
     * @return if the message is really handled by this method
     */
    public static boolean handleImMessage(String msgJson) {
        // Any exception here is printed and the method returns false, for example a non-numeric
        // sender id in Long.parseLong.
        try {
            JSONObject msgJsonObject = new JSONObject(msgJson);
            JSONObject extra = msgJsonObject.optJSONObject("extra");
            JSONObject sender = extra.optJSONObject("sender");

            if (extra != null) {
                String pushtype = extra.optString("push_type", "");
                // Only push_type im_message continues; a missing key reads as empty and returns
                // false.
                if (!pushtype.equals("im_message")) {
                    return false;
                }
                // The avatar URL comes from the url field of the first url_list entry, and stays
                // empty when the list is absent or empty.
                JSONArray urllist = sender.optJSONObject("avatar").optJSONArray("url_list");

                String avatarUrl = "";
                if (urllist != null && urllist.length() > 0) {
                    JSONObject url = (JSONObject) urllist.get(0);
                    avatarUrl = url.optString("url", "");
                }
                String imageUrl = extra.optString("image_url", "");
                String imageUri = extra.optString("image_uri", "");
                String id = sender.optString("id", "");
                String name = sender.optString("name", "");
                String content = msgJsonObject.optString("content", "");
                String conversationId = extra.optString("conversation_id", "");
                String imageSecretKey = extra.optString("image_secret_key", "");
                int message_type = extra.optInt("message_type", 0);
                // Defaults to null so that the check below can tell when the key is missing.
                String clientMessageId = extra.optString("client_message_id", null);
                long messageCreateTime = extra.optLong("message_create_time", 0);

                // A client message id marks an IM push, which is consumed here.
                if (clientMessageId != null) {
                    ImListener service = ServiceRegistry.getFirst(ImListener.class);
                    IMLocalPushBean bean = new IMLocalPushBean(Long.parseLong(id), name, content, avatarUrl,
                            messageCreateTime, clientMessageId, conversationId, message_type, imageUrl, null,
                            imageSecretKey, imageUri);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void scheduleNotifyShow(final PushMessageModel delayModel, final PushMessageModel model) {
        // Both times are stamped on the calling thread before the asynchronous settings work
        // starts.
        ServiceRegistry.getFirstOrNull(PushDataProvider.class)
            .getLastPushShowTime().setValue(System.currentTimeMillis());
        ServiceRegistry.getFirstOrNull(PushSettings.class).setLastRefreshTime(System.currentTimeMillis());
        // The settings work runs on the network background scheduler; the main-thread subscriber
        // only receives completion.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object obj) {
                Subscriber subscriber = (Subscriber) obj;
                try {
                    // A pass-through message shown with the screen off, and not itself from a
                    // delayed show, stores the pre-show clone's options when the strategy type is
                    // 1 and resets otherwise. Other messages reset.
                    if (!model.wasScreenOn && model.isPassThrough()) {
                        if (delayModel != null && model != null && !model.isFromDelayShow()) {
                            try {
                                if (model.delayShowStrategyType == 1) {
                                    ServiceRegistry.getFirstOrNull(PushSettings.class).setNotifyOptions(delayModel);
                                } else {
                                    ServiceRegistry.getFirstOrNull(PushSettings.class).reset();
                                }
                            } catch (Throwable t2) {
                                ExceptionReporter.reportException(t2);
                            }
                        }
                    } else if (model != null) {
                        try {
                            ServiceRegistry.getFirstOrNull(PushSettings.class).reset();
                        } catch (Throwable t3) {
                            ExceptionReporter.reportException(t3);
                        }
                    }
                    // Runs after each branch. Its errors are swallowed by the outer catch, as are
                    // any other errors not caught inside the branches.
                    ServiceRegistry.getFirstOrNull(PushSettings.class).setSwitch(-100L, false);
                } catch (Throwable th) {
                }
                // Completion is signalled even after a failure, so the stream always ends.
                subscriber.onCompleted();
            }
        }).subscribeOn(NetworkThreads.backgroundScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public final void call(Object obj) {
                Boolean bool = (Boolean) obj;
            }
        });
    }

    /**
     * Reports the throwable's cause text, or "Unknown Cause: " plus the class when there is none.
     * For example, a wrapped IOException reports that IOException's toString.
     */
    private static void reportShowError(Context context, PushMessageModel model, Throwable e) {
        PushStatsReporter.reportPushCause(context, model, "MessageShowHandler.handleMessage Exception",
                e.getCause() != null ? e.getCause().toString() :
                        ("Unknown Cause: " + e.getClass()), 0);
    }

    @Override
    public final void showMessage(Context context, PushMessageModel model, NotifyFlags messageExtras) {
        if (model == null) {
            return;
        }

        try {
            AppController controller = AppController.getInstance();
            model.mMessageExtras = messageExtras;
            // The clone is taken after the extras are set but before wasScreenOn is set or the
            // filter chain runs, so the delayed copy keeps the earlier state.
            PushMessageModel delayModel = model.safeClone();
            model.wasScreenOn = AppUtils.isScreenOn(context);

            // Stats are prepared before filtering, so this runs even for messages a filter
            // consumes.
            NotifyStatsUtil.prepare(context);
            // A true result means a filter consumed the message, so nothing is shown or scheduled.
            if (FilterChain.getInstance().handle(context, model)) {
                return;
            }
            new com.ss.android.application.app.notify.display.MessageShowHandler().showMessage(context, model);
            // Scheduling and the shown stat run only after display returns without throwing.
            scheduleNotifyShow(delayModel, model);
            NotifyStatsUtil.onNotifyShown(context, model.id, controller);
        } catch (Throwable t) {
            reportShowError(context, model, t);
        }
    }

    @Override
    public final void handleMessageJson(Context context, String jsonString, NotifyFlags messageExtras) {
        try {
            boolean report = false;
            // Empty input is reported against a blank model with code 0 and then dropped.
            if (StringUtils.isEmpty(jsonString)) {
                PushStatsReporter.reportPushCause(context, new PushMessageModel(), "MessageShowHandler.handleMessage",
                        "msg is null", 0);
                report = true;
            }

            if (report) {
                return;
            }

            // Instant-message pushes end here and never reach showMessage.
            if (handleImMessage(jsonString)) {
                return;
            }
            PushMessageModel tmpModel = new PushMessageModel();
            tmpModel.fromJsonString(jsonString);
            tmpModel.mMessageExtras = messageExtras;
            showMessage(context, tmpModel, messageExtras);
        } catch (Throwable t) {
            // On failure a fresh model is parsed so the report carries whatever fields it holds.
            // If that parse also throws, its cause is reported first.
            PushMessageModel msgModel = new PushMessageModel();
            try {
                msgModel.fromJsonString(jsonString);
            } catch (Throwable t2) {
                PushStatsReporter.
                        reportPushCause(context, msgModel, "MessageShowHandler.handleMessage JSONException",
                                t2.getCause() != null ?
                                        t2.getCause().toString()
                                        : ("Unknown Cause: " + t2.getClass()), 0);
            }
            reportShowError(context, msgModel, t);
        }
    }
}
