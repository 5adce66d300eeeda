/*
 * Declares an event tracker. Most methods take a Context: init, with or without a channel, start,
 * stop, flush and setChannel. It also sets a user id and tracks events in two forms: by category,
 * tag, extras, value, an immediate flag and a type, or as a named event with JSON parameters.
 * DEFAULTS exposes the single instance of the nested Defaults class.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import android.content.Context;

import org.json.JSONObject;

public interface EventTracker {
    Defaults DEFAULTS = Defaults.defaults;

    final class Defaults {
        public static final Defaults defaults = new Defaults();
    }

    void flush(Context context);

    void init(Context context);

    void initWithChannel(Context context, String channel);

    void setChannel(Context context, String channel);

    void setUserId(String userId);

    void start(Context context);

    void stop(Context context);

    void trackEvent(Context context, String category, String tag, JSONObject extra, long value, boolean immediate, int type);

    void trackJsonEvent(Context context, String event, JSONObject params);
}
