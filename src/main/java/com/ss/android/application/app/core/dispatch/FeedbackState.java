/*
 * Keeps two per-user feedback values and mirrors them into the private "article_local"
 * preferences. Each key is the name plus the current user id, so each user's values are stored
 * apart. onStart writes both fields out, onStop reads them back (0 when absent), and onResume sets
 * the id and then writes. getTime reports the stored id, not a time.
 */
package com.ss.android.application.app.core.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.application.app.core.UserSessionManager;

public final class FeedbackState implements Callback2 {
    public long feedbackDbId;
    public long feedbackLastUpdate;

    @Override
    public final long getTime() {
        return this.feedbackDbId;
    }

    @Override
    public final void onStart(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("article_local", Context.MODE_PRIVATE);
        // Each put goes through its own editor and apply, so two separate asynchronous writes are
        // queued.
        sp.edit().putLong("new_feedback_DB_ID" + UserSessionManager.getInstance().getUserId(), this.feedbackDbId).apply();
        sp.edit().putLong("feedback_last_udpate" + UserSessionManager.getInstance().getUserId(), this.feedbackLastUpdate).apply();
    }

    @Override
    public final void onStop(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("article_local", Context.MODE_PRIVATE);
        // Missing keys give 0, so a user with nothing stored starts with both fields at zero.
        this.feedbackDbId = sp.getLong("new_feedback_DB_ID" + UserSessionManager.getInstance().getUserId(), 0);
        this.feedbackLastUpdate = sp.getLong("feedback_last_udpate" + UserSessionManager.getInstance().getUserId(), 0);
    }

    @Override
    public final void onResume(Context context, long feedbackDbId) {
        // The write that follows stores the new id together with whatever feedbackLastUpdate holds
        // at that moment.
        this.feedbackDbId = feedbackDbId;
        onStart(context);
    }
}
