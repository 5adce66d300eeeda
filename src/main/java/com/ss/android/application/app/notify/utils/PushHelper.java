/*
 * Implements BadgeManager with helpers used around push notifications. It builds the local-pull
 * extra JSON, parses HTML and JSON leniently, and reads item and topic ids from URL query
 * parameters. It also shows and cancels notifications under one tag, applies launcher badge
 * counts, and maps push type and screen state to report strings. Methods that parse input or call
 * the platform catch their own exceptions and return a neutral value such as "", 0 or an empty
 * object.
 */
package com.ss.android.application.app.notify.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.core.BadgeStore;
import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.notify.NotifyPopupManager;
import com.ss.android.application.app.schema.SchemaManager;
import com.ss.android.framework.statistic.ExceptionReporter;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class PushHelper implements BadgeManager{

    public static final String TAG = "b";

    @Override
    public final String getLocalPullJson() {
        // Yields {"message_is_local_pull":true}, or the empty string if building the JSON fails.
        String result = "";
        try {
            JSONObject extra = new JSONObject();
            extra.put("message_is_local_pull", true);
            result = extra.toString();
        } catch (Exception unused) {
        }
        return result;
    }

    @Override
    public final CharSequence fromHtml(String text) {
        // Null or empty text is returned as is, and markup that fails to parse falls back to the
        // raw text.
        if (!TextUtils.isEmpty(text)) {
            try {
                return Html.fromHtml(text);
            } catch (Throwable unused) {
                return text;
            }
        } else {
            return text;
        }
    }

    @Override
    public final long getItemId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            // Gives the item_id query value, or 0 when the URL is empty, lacks the parameter or
            // fails to parse.
            return SchemaManager.getQueryLongOrDefault(Uri.parse(url), "item_id", 0);
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public final String getTopicId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            long topicId = SchemaManager
                    .getQueryLongOrDefault(Uri.parse(url), "topic_id", 0);
            // Zero and negative ids become "", so callers get either a positive id string or an
            // empty one.
            if (topicId <= 0) {
                return "";
            }
            return String.valueOf(topicId);
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public final JSONObject parseJson(String str) {
        // The result is never null: it is the parsed JSON, or an empty object for empty or invalid
        // input.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (Exception exc) {
            return json;
        }
        return json;
    }

    @Override
    public final void cancelNotification(int id) {
        try {
            NotificationManager notificationManager = NotifyPopupManager.getInstance().getNotificationManager();
            if (notificationManager != null) {
                // The tag comes from the registered BadgeManager's notification tag, and the
                // argument is the notification id.
                notificationManager.cancel(ServiceRegistry.getFirstOrNull(BadgeManager.class).getNotificationTag(), id);
            }
        } catch (Exception th) {
            ExceptionReporter.reportException(th);
        }
    }

    @Override
    public final void applyBadge(Context context, int badgeNum) throws ShortcutBadgeException {
        try {
            // Errors from the badge library are swallowed, so this method does not throw despite
            // its declaration.
            ShortcutBadger.applyCountOrThrow(context, badgeNum);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void putBadgeValue(String key, String value) {
        ServiceRegistry.getFirstOrNull(BadgeStore.class).refresh();
    }

    @Override
    public final String getPushType(int innerType) {
        // 1 maps to "MiPush", and every other value, including 0 and negatives, maps to "GCM".
        if (innerType == 1) {
            return "MiPush";
        }
        return "GCM";
    }

    @Override
    public final String getScreenStatus(boolean isScreenOn) {
        if (isScreenOn) {
            return "on";
        }
        return "off";
    }

    @Override
    public final void showNotification(int id, Notification notification) {
        // A null notification is ignored.
        if (notification == null) {
            return;
        }
        try {
            NotificationManager notificationManager =
                    NotifyPopupManager.getInstance().getNotificationManager();
            if (notificationManager != null) {
                // The tag "app_notify" equals getNotificationTag, so cancelNotification can cancel
                // this notification by the same tag and id.
                notificationManager.notify("app_notify", id, notification);
            }
        } catch (Exception th) {
            ExceptionReporter.reportException(th);
        }
    }

    @Override
    public final void saveBadgeValue(String key, String value) {
        ServiceRegistry.getFirstOrNull(BadgeStore.class).refresh();
    }

    @Override
    public final String getNotificationTag() {
        return "app_notify";
    }
}
