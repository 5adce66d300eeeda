/*
 * Handles broadcast intents by the prefix of their data string. Alarm intents are parsed into a
 * PushMessage and passed with the NotificationManager to the registered AlarmNotifyService. Notify
 * intents are parsed, then three targets are tried in order: launch the installed app for the
 * package, view the action URL, and open the store page for the package. Exceptions raised
 * anywhere in onReceive are caught and dropped.
 */
package com.ss.android.application.app.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.i18n.business.framework.push.service.AlarmNotifyService;
import com.bytedance.i18n.business.framework.push.service.PushMessage;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.string.StringUtils;

public class AppNoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = null;
        try {
            // The returned controller is discarded; the call runs before the null checks, so it
            // happens on every broadcast.
            AppController.getInstance();
            if (context == null || intent == null) {
                return;
            }
            String data = intent.getDataString();
            // Intents without a data string carry no path to match and are ignored.
            if (data == null) {
                return;
            }

            if (data.startsWith("snssdk://snssdk.com/alarm/")) {
                PushMessage message = new PushMessage();
                // The second parseIntent argument differs by branch: true here for alarms, false
                // for notify messages.
                boolean parseResult = message.parseIntent(intent, true);

                if (parseResult) {
                    NotificationManager manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    ServiceRegistry.getFirstOrNull(AlarmNotifyService.class)
                            .showAlarm(message, context, manager);
                }
            } else if (data.startsWith("snssdk://snssdk.com/notify/")) {
                PushMessage message = new PushMessage();
                boolean parseResult = message.parseIntent(intent, false);
                // A notify message must parse, be flagged parsed and carry an action URL;
                // otherwise nothing is opened.
                if (!parseResult || !message.parsed
                        || StringUtils.isEmpty(message.actionUrl)) {
                    return;
                }

                pkg = message.packageName;
                String actionUrl = message.actionUrl;

                // Open application with package name, if not valid, open url through browser.
                boolean appExisted = false;
                if (!StringUtils.isEmpty(pkg)) {
                    appExisted = AppUtils.isAppInstalled(context, pkg);
                }
                // Reached as true only for a non-empty, installed package. A null launch intent
                // falls through to the URL step.
                if (appExisted) {
                    Intent intentApp = AppUtils.getLaunchIntent(context, pkg);
                    if (intentApp != null) {
                        context.startActivity(intentApp);
                        return;
                    }
                }
                if (!StringUtils.isEmpty(actionUrl)) {
                    // If parsing or starting the viewer throws, control falls through to the store
                    // step instead of returning.
                    try {
                        Uri uri = Uri.parse(actionUrl);
                        // A receiver starts an activity in a new task, as the market branch does.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    } catch (Exception e) {
                    }
                }

                // Open market
                try {
                    // With no package name the store step is skipped, and the broadcast ends with
                    // nothing opened.
                    if (!StringUtils.isEmpty(pkg)) {
                        Uri uri = Uri.parse("market://details?id=" + pkg);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        }
    }
}
