/*
 * Builds the intents that push notifications and push windows hand to the system.
 * createLaunchIntent turns a message's open URL into a view intent, or falls back to the app's
 * default launch intent. Both it and createDeleteIntent copy the message's tracking fields through
 * putMessageExtras. buildImprExtras supplies the impression data passed to deep-link handling, and
 * startActivityIfAllowed starts an intent only for messages whose passThrough value is 0.
 */
package com.ss.android.application.app.notify.display.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.MessageShowHandler;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.window.NotifyWindowHelper;
import com.ss.android.application.app.schema.AdsAppBaseActivity;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.file.FileLogger;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONObject;

// Builds the intents used by push notifications and push windows
public class NotifyIntentFactory {
    public static final String TAG = "a";

    /**
     * Returns null when neither the open URL nor the default launch intent yields an intent, or
     * when any step throws; a thrown failure is also written to the file log.
     */
    public static Intent createLaunchIntent(Context context, PushMessageModel messageModel) {
        Intent intent;
        String scheme;
        String host;
        AppController controller = AppController.getInstance();
        Intent launchIntent;
        try {
            boolean isNotPreloadArticle = messageModel.preloadArticle > 0;
            String openUrl = messageModel.openUrl;
            if (!StringUtils.isEmpty(openUrl)) {
                Uri uri = Uri.parse(openUrl);
                scheme = uri.getScheme();
                host = uri.getHost();
                // Every sslocal link, webview host included, is normalized here into a plain view
                // intent.
                if ("sslocal".equals(scheme)) {
                    openUrl = AdsAppBaseActivity.normalizeScheme(openUrl);
                    uri = Uri.parse(openUrl);
                }
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The source label depends on the message kind: window messages report "Window"
                // and all others report "Notification".
                controller.handleDetailDeepLink(openUrl, isNotPreloadArticle,
                        NotifyWindowHelper.isWindowMessage(messageModel) ? "Window" : "Notification",
                        buildImprExtras(messageModel));
            } else {
                intent = null;
            }

            Intent launchIntent2;
            if (intent == null) {
                launchIntent2 = AppUtils.getLaunchIntent(context, AppConfig.hostSuffix);
            } else {
                launchIntent2 = intent;
            }

            if (launchIntent2 == null) {
                return null;
            }

            launchIntent = launchIntent2;
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Combined with NEW_TASK, CLEAR_TASK clears the existing task before the activity
            // starts. It is added only when the preferred tab id is 0, so for other tab values
            // only the activities above the target are removed, by CLEAR_TOP.
            if (AppController.getInstance().getPreferredTabId() == 0) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            launchIntent.putExtra("from_notification", true);
            // Window messages get msg_from 3 and no click-source params; notification messages get
            // msg_from 1 plus the enter_from and comment_click_by params.
            if (NotifyWindowHelper.isWindowMessage(messageModel)) {
                launchIntent.putExtra("msg_from", 3);
            } else {
                launchIntent.putExtra("msg_from", 1);
                EventParams eventParams = new EventParams(MessageShowHandler.class.getName());
                eventParams.putString("enter_from", "click_news_notify", false);
                eventParams.putString("comment_click_by", "click_news_notify", false);
                launchIntent.putExtras(eventParams.attachToBundle(null));
            }
            // putMessageExtras sets from_notification again, and writing the same value twice has
            // no effect.
            putMessageExtras(launchIntent, messageModel);
        } catch (Exception t) {
            FileLogger.log(context, "can not get launch intent: " + t);
            return null;
        }
        return launchIntent;
    }

    /**
     * Builds the intent sent when a notification is dismissed; a null context or message yields a
     * bare Intent with no action or extras.
     */
    public static Intent createDeleteIntent(Context context, PushMessageModel messageModel) {
        if ((context != null) && (messageModel != null)) {
            Intent intent = new Intent("com.ss.android.message.delete.action");
            try {
                intent.putExtra("message_action_type", 1);
                intent.putExtra("msg_from", 1);
                putMessageExtras(intent, messageModel);
                intent.putExtra("message_type", 1);
                intent.putExtra("message_from", 5);
            } catch (Exception e) {
            }
            // Restricts resolution of the delete action to the package named by
            // AppConfig.hostSuffix.
            intent.setPackage(AppConfig.hostSuffix);
            return intent;
        }

        return new Intent();
    }

    /**
     * Never returns null: the result is empty when the message is null or the put fails, and
     * otherwise holds only impr_id.
     */
    public static JSONObject buildImprExtras(PushMessageModel messageModel) {
        JSONObject extras = new JSONObject();
        try {
            if (messageModel != null)
                extras.put("impr_id", messageModel.imprId);
        } catch (Throwable throwable) {
        }
        return extras;
    }

    /**
     * Copies the message's ids, image flags, origin flags and push log data into the intent, and
     * does nothing when either argument is null.
     */
    public static void putMessageExtras(Intent intent, PushMessageModel messageModel) {
        if (intent == null) {
            return;
        }

        if (messageModel == null) {
            return;
        }
        try {
            intent.putExtra("from_notification", true);
            intent.putExtra("message_msg_id", messageModel.id);
            intent.putExtra("message_rule_id", messageModel.mRuleId);
            intent.putExtra("message_group_id", messageModel.groupId);
            intent.putExtra("message_impr_id", messageModel.imprId);
            intent.putExtra("has_image", messageModel.hasImage);
            intent.putExtra("has_image_url", messageModel.hasAnyImageUrl());
            intent.putExtra("message_is_local_pull", messageModel.isFromLocalPull());
            intent.putExtra("message_is_delay_show", messageModel.isFromDelayShow());
            intent.putExtra("message_open_url", messageModel.openUrl);
            intent.putExtra("push_article_class", messageModel.mPushArticleClass);
            intent.putExtra("push_article_type", messageModel.mPushArticleType);
            intent.putExtra("media_id", String.valueOf(messageModel.mMediaId));
            intent.putExtra("push_log_pb", messageModel.mPushLogPb);
            // When pushExtra is empty, message_push_extra is absent from the intent rather than
            // present as an empty string.
            if (!TextUtils.isEmpty(messageModel.pushExtra)) {
                intent.putExtra("message_push_extra", messageModel.pushExtra);
            }

            return;
        } catch (Exception t) {
            ExceptionReporter.reportException(t);
        }
    }

    /**
     * Returns true only when passThrough is 0 and startActivity completes; a nonzero value or any
     * thrown error gives false without logging.
     */
    public static boolean startActivityIfAllowed(int passThrough, Context context, Intent intent) {
        if (passThrough == 0) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

}
