/*
 * Base for handlers of URIs raised by web content. Subclasses override shouldHandleUri and
 * handleUri, and the defaults here claim and consume nothing. The host Context is held weakly, so
 * getContext and getActivity return null once it has been collected. getActivity also returns null
 * when the Context is not an Activity.
 */
package com.ss.android.framework.hybird;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.ss.android.framework.statistic.event2.EventParams;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseHybridHandler implements UriHandler {
    /**
     * Static and shared by every subclass. Only the keys are read, through containsKey, so the
     * Boolean values play no part.
     */
    public static Map<String, Boolean> whitelistHosts = new ArrayMap<>();

    public WeakReference<Context> contextRef;

    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public boolean shouldHandleUri(Uri uri) {
        return false;
    }

    public void setStatisticListener(EventParams statisticListener) {
    }

    public void sendEvent(String eventName, JSONObject jsonObj) {
    }

    public void onRelease() {
    }

    public final Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public final Activity getActivity() {
        Context context = contextRef != null ? contextRef.get() : null;
        return context == null ? null : context instanceof Activity ? (Activity) context : null;
    }
}
