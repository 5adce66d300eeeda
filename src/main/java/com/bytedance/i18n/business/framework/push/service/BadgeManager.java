/*
 * Declares helpers for push notifications and launcher badges. They read an item id or topic id
 * from a URL, map codes to push-type and screen-status strings, and show or cancel notifications
 * by id. They also store badge key-value pairs, parse JSON, convert HTML text and read a local
 * pull JSON string. applyBadge can throw the ShortcutBadger library's ShortcutBadgeException.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.app.Notification;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadgeException;

import org.json.JSONObject;

public interface BadgeManager {
    long getItemId(String url);

    String getPushType(int innerType);

    String getScreenStatus(boolean isScreenOn);

    String getNotificationTag();

    String getTopicId(String url);

    void applyBadge(Context context, int count) throws ShortcutBadgeException;

    void putBadgeValue(String key, String value);

    void cancelNotification(int id);

    void showNotification(int id, Notification notification);

    void saveBadgeValue(String key, String value);

    JSONObject parseJson(String json);

    CharSequence fromHtml(String text);

    String getLocalPullJson();
}
