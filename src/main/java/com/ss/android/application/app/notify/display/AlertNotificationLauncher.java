/*
 * Decides whether a push message is shown as an in-app alert and, if so, launches it. show() first
 * screens pass-through messages: it returns false to leave them to other display paths, or true
 * when the alertft flag consumes them with a filter report. It then builds a launch intent from
 * the open URL, or uses the app's default launch intent, and adds source and stats extras through
 * NotifyIntentFactory before trying a direct start. If the direct start does not happen, a
 * delayed-show message is reported and dropped; any other message opens a confirm dialog that
 * carries the intent.
 */
package com.ss.android.application.app.notify.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.MessageShowHandler;
import com.ss.android.application.app.notify.dialog.NotifyDialogHelper;
import com.ss.android.application.app.notify.display.intent.NotifyIntentFactory;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.application.app.notify.window.WindowNotifyHelper;
import com.ss.android.application.app.schema.AdsAppBaseActivity;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.file.FileLogger;
import com.ss.android.utils.kit.string.StringUtils;

/*
 * Opens a push message's target directly, or shows it in a confirm dialog.
 */
public class AlertNotificationLauncher {
    public static final String TAG = "a";

    /**
     * Returns true when the message was handled here (filtered, launched, reported or put in a
     * dialog). Returns false when another path should display it or no intent could be built. The
     * screening checks run only for pass-through messages and stop at the first one that applies.
     */
    public final boolean show(Context context, PushMessageModel messageModel) {
        String title;
        String content;
        final Intent intent;
        AppController controller = AppController.getInstance();

        if (messageModel.isPassThrough()) {
            if (ConnectionStateNotifier.connected) {
                return false;
            }

            if (WindowNotifyHelper.isWindowMessage(messageModel)) {
                return false;
            }

            if (com.ss.android.application.app.notify.filter.PushMessageFilter.isBlocked(messageModel)) {
                return false;
            }

            // alertft is checked before alert2notify, so a message with both set is reported as
            // filtered and counted as handled.
            if (messageModel.alertft) {
                PushStatsReporter.reportPushFilter(context, messageModel, "Alert Article",
                        "alert_article");
                return true;
            } else if (messageModel.alert2notify) {
                return false;
            }

            if ("interaction".equals(messageModel.pushViewType)) {
                return false;
            }

            // Without a controller the link is not checked
            boolean mainUrl = true;
            // title holds the open URL only for this check; it is overwritten with the message
            // title below.
            title = messageModel.openUrl;
            if (controller != null) {
                mainUrl = controller.isMainOrDetailLink(title);
            }

            if (!mainUrl) {
                return false;
            }
        }

        // An empty title is replaced by a fallback string resource for the dialog text, while
        // title itself keeps the empty value.
        String notificationContent = title = messageModel.title;
        if (StringUtils.isEmpty(title)) {
            notificationContent = context.getString(R.string.dt);
        }
        content = messageModel.text;
        try {
            boolean isNotPreloadArticle = messageModel.preloadArticle > 0;
            String openUrl = messageModel.openUrl;
            if (!StringUtils.isEmpty(openUrl)) {
                Uri uri = Uri.parse(openUrl);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if ("sslocal".equals(scheme) && "webview".equals(host)) {
                    intent = AdsAppBaseActivity.getWebViewIntent(context, uri);
                } else {
                    // Other sslocal links are converted before parsing, so the intent data and the
                    // deep-link call use the converted URL, while scheme still holds the original
                    // scheme for the isSelfScheme check.
                    if ("sslocal".equals(scheme)) {
                        openUrl = AdsAppBaseActivity.convertLocalUrl(openUrl);
                        uri = Uri.parse(openUrl);
                    }
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (AdsAppBaseActivity.isSelfScheme(scheme)) {
                        intent.putExtra("is_from_self", true);
                    }
                    intent.setData(uri);
                    controller.handleDetailDeepLink(
                            openUrl, isNotPreloadArticle, "Alert", NotifyIntentFactory.buildImprExtras(messageModel));
                }
            } else {
                intent = null;
            }
            // With no open URL, the app's default launch intent is used; if that is also missing,
            // nothing can be shown.
            Intent launchIntent = intent;
            if (launchIntent == null) {
                launchIntent = AppUtils.getLaunchIntent(context, AppConfig.hostSuffix);
            }

            if (launchIntent == null) {
                return false;
            }

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("from_notification", true);
            launchIntent.putExtra("msg_from", messageModel.isPassThrough() ? 2 : 1);

            EventParams eventParams = new EventParams(MessageShowHandler.class.getName());
            if (messageModel.isPassThrough()) {
                eventParams.putString("enter_from", "click_news_alert", false);
                eventParams.putString("comment_click_by", "click_news_notify", false);
            } else {
                eventParams.putString("enter_from", "click_news_notify", false);
                eventParams.putString("comment_click_by", "click_other", false);
            }
            launchIntent.putExtras(eventParams.attachToBundle(null));
            NotifyIntentFactory.putMessageExtras(launchIntent, messageModel);
            // The intent is started here only when the message's passThrough field is 0 and
            // startActivity does not throw; otherwise control falls through to the delay or dialog
            // handling.
            if (NotifyIntentFactory.startActivityIfAllowed(messageModel.passThrough, context, launchIntent)) {
                return true;
            }

            // Delayed-show messages are reported as not shown yet still return true, so no dialog
            // appears for them.
            if (messageModel.isFromDelayShow()) { // 暂时不弹dialog
                PushStatsReporter.reportNotifyFailure(context, messageModel, "alert_not_show");
                return true;
            } else {
                return NotifyDialogHelper.showConfirmDialog(notificationContent, content, launchIntent);
            }
        } catch (Exception t) {
            FileLogger.log(context, "can not get launch intent: " + t);
        }
        return false;
    }
}
