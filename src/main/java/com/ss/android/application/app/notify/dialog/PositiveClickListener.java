/*
 * Dialog button handler that records a push broadcast stat for the stored intent when clicked.
 */
package com.ss.android.application.app.notify.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.application.app.notify.stats.PushStatsReporter;

public final class PositiveClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Intent intent;

    public PositiveClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only reports the stat; it does not start the intent, and it does nothing when the
        // activity or intent is null.
        if (activity != null && intent != null) {
            PushStatsReporter.reportPushBroadcast(activity, this.intent);
        }
    }
}
