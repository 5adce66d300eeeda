/*
 * Dialog button listener that opens the feedback screen for the activity it holds. Each click
 * builds a new Bundle with an app key, a tab number and an anchor, lets EventParamsBuilder add
 * activity-based parameters, and then passes the bundle to the FeedbackManager singleton. The
 * index of the clicked button is ignored.
 */
package com.ss.android.uilib.blur;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.application.app.feedback.FeedbackManager;
import com.ss.android.framework.statistic.event2.EventParamsBuilder;

public final class FaqClickListener implements DialogInterface.OnClickListener {
    public final Activity val$activity;

    public FaqClickListener(Activity activity) {
        this.val$activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bundle feedbackBundle = new Bundle();
        feedbackBundle.putString("key_appkey", "YOUR_APP_KEY");
        feedbackBundle.putInt("tab_name", 2);
        feedbackBundle.putString("anchor", "faq-76");
        EventParamsBuilder.setActivityParamKey(feedbackBundle, val$activity);
        FeedbackManager.getInstance().openFeedback((Context) val$activity, feedbackBundle);
    }
}
