// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which no
// served library provides: it keeps the analytics user id in the app's preferences and sends
// nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final String PREFS = "firebase_analytics";
    private static volatile FirebaseAnalytics instance;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new FirebaseAnalytics(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    /** A null id clears the stored one. */
    public void setUserId(String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user_id", id).apply();
    }
}
