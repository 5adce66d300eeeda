/*
 * Dialog button handler that opens the stored intent from the stored activity when clicked.
 */
package com.ss.android.application.app.notify.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class StartIntentClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Intent intent;

    public StartIntentClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failure to start, such as no matching activity or a null activity, is printed and
        // swallowed so the click never crashes.
        try {
            this.activity.startActivity(this.intent);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
