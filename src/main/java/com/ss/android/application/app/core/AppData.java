package com.ss.android.application.app.core;

import com.ss.android.application.article.feed.FeedListData;

import android.app.Activity;
import com.ss.android.utils.app.LocaleManager;
import java.util.Locale;
import com.ss.android.uilib.base.page.slideback.ActivityStack;

/**
 * The app's process-wide state that the feed reads: whether videos may play on their own on this
 * network, and the push registration id (none while no push service registers one).
 */
public class AppData {
    private static final AppData INSTANCE = new AppData();

    private boolean networkAllowed = true;
    private String pushRegistrationId = "";
    /** When the user last acted on an item (ms), as the action helpers record it. */
    public long bg;

    public static AppData inst() {
        return INSTANCE;
    }

    /** The app's current locale, as the locale manager resolves it. */
    public Locale getLocale() {
        return LocaleManager.getInstance().getCurrentLocale();
    }

    public boolean isNetworkAllowed() {
        return networkAllowed;
    }

    public void setNetworkAllowed(boolean allowed) {
        networkAllowed = allowed;
    }

    /** The page on top (the most recently created live activity), or null. */
    public Activity getCurrentActivity() {
        return ActivityStack.getTopActivity();
    }

    /** The list the next page opened from a feed item reads, with its list type and key. */
    public FeedListData listData;
    public int listType;
    public String listKey;

    public void setListData(FeedListData data, int type, String key) {
        listData = data;
        listType = type;
        listKey = key;
    }

    public String getPushRegistrationId() {
        return pushRegistrationId;
    }

    public void setPushRegistrationId(String id) {
        pushRegistrationId = id;
    }
}
