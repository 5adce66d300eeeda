/*
 * Receives push service events and delete broadcasts. Push events of type 1 go through
 * handlePushType and showNotification into dispatchMessage. dispatchMessage maps the flag type to
 * a push type, reads the local-pull flag from the JSON, reports receipt, and hands the message to
 * the registered MessageShowService. Delete broadcasts store the message id through PushSettings
 * and report the broadcast. Errors on the push path are passed to ExceptionReporter rather than
 * thrown.
 */
package com.ss.android.application.app.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.business.framework.push.service.MessageShowService;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.newmedia.message.MessageReceiverService;

import org.json.JSONObject;

public class MessageHandler extends MessageReceiverService {
    @Override
    public final void handleIntent(Context context, Intent intent) {
        super.handleIntent(context, intent);
        if ("com.ss.android.message.delete.action".equals(intent.getAction())) {
            if (context != null && intent != null) {
                try {
                    // A missing extra yields -1, which is still passed to setLastPushTime.
                    int msgId = intent.getIntExtra("message_msg_id", -1);

                    ServiceRegistry.getFirstOrNull(PushSettings.class).setLastPushTime(msgId);
                } catch (Exception e) {
                    // ignore
                }
                // Runs even when storing the id failed, because the catch above covers only the
                // settings call.
                PushStatsReporter.reportPushBroadcast(context, intent);
            }
        }
    }

    /**
     * Always asks dispatchMessage to report receipt before display.
     */
    public static void showNotification(Context context, String title, int flagType, String msgJson) {
        dispatchMessage(context, title, flagType, msgJson, true);
    }

    public static void reportPushReceived(Context context, String innerType, String jsonMessage,
                                          NotifyFlags flags) {
        try {
            PushStatsReporter.reportPushReceived(context, innerType, jsonMessage, flags);
            // Local-pull messages are still reported, but they leave the last push receive time
            // unchanged.
            if (flags.mFromLocalPull) {
                return;
            }
            // Stores the current wall-clock time in milliseconds.
            JobModel.getInstance().mLastPushReceiveTime.setValue(System.currentTimeMillis());
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }

    @Override
    public final void onPushEvent(Context context, int pushEventType, String message, int flags, String msgJson) {
        handlePushType(context, pushEventType, message, flags, msgJson);
    }

    public static void handlePushType(Context context, int pushType, String message, int innerType,
                                      String jsonMessage) {
        // Only push type 1 is shown as a notification.
        if (context != null && pushType == 1) {
            try {
                showNotification(context, message, innerType, jsonMessage);
            } catch (Exception e) {
                ExceptionReporter.reportException(e);
            }
        }
    }

    public static void dispatchMessage(Context context, String message, int flagType, String msgJson,
                                       boolean reportReceive) {

        // A null context or empty message ends here, with no receipt report and no display.
        if (null == context || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            String pushType = ServiceRegistry.getFirstOrNull(BadgeManager.class).getPushType(flagType);
            JSONObject jsonObject = ServiceRegistry.getFirstOrNull(BadgeManager.class).parseJson(msgJson);

            jsonObject.optString("message_push_type");
            // A missing key defaults to false, so the message counts as not coming from a local
            // pull.
            boolean fromLocalPull = jsonObject.optBoolean("message_is_local_pull", false);
            NotifyFlags messageExtras = new NotifyFlags();
            messageExtras.mFromLocalPull = fromLocalPull;
            // Report received stats.
            if (reportReceive) {
                // Receipt is reported before the message is handed off for display, so it is
                // recorded regardless of how display goes.
                reportPushReceived(context, pushType, message, messageExtras);
            }
            // The message string, not msgJson, is what the show service parses into a notification
            // model.
            ServiceRegistry.getFirstOrNull(MessageShowService.class).handleMessageJson(
                context, message, messageExtras);
        } catch (Exception e) {
            // Any exception on this path, including from the services above, is reported and not
            // rethrown.
            ExceptionReporter.reportException(e);
        }
    }
}
