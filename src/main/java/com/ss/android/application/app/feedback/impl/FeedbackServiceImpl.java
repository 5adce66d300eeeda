/*
 * Implements the feedback navigation entry points: building the intent for FeedBackActivity,
 * creating the web bridge for hybrid pages and routing openPage and openHybridPage to the
 * "//topbuzz/myfeedback" route with the caller's bundle. As a shutdown task, stop() installs this
 * instance as the shared FeedbackDelegate. Calls with a null context are ignored by both
 * page-opening methods.
 */
package com.ss.android.application.app.feedback.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.i18n.business.framework.init.service.ShutdownTask;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.app.feedback.FeedBackActivity;
import com.ss.android.application.app.feedback.FeedbackDelegate;
import com.ss.android.application.app.feedback.FeedbackNavigator;
import com.ss.android.application.app.feedback.FeedbackNavigator2;
import com.ss.android.framework.hybird.UriHandler;
import com.ss.android.framework.feedback.FeedbackWebBridge;

public final class FeedbackServiceImpl implements ShutdownTask, FeedbackNavigator2 {

    @Override
    public final void stop() {
        // Registers this instance as the delegate that other code reaches through
        // FeedbackDelegate.
        FeedbackDelegate.delegate = this;
    }

    @Override
    public final Intent createIntent(Context context) {
            return new Intent(context, FeedBackActivity.class);
    }

    @Override
    public final UriHandler createHybridFragment(Context context) {
        return new FeedbackWebBridge(context);
    }

    @Override
    public final void prepare(Context context) {
        // Passes the work to the navigator singleton for this context.
        FeedbackNavigator.getInstance(context).prepare();
    }

    @Override
    public final void openPage(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        openHybridPage(context, bundle);
    }

    @Override
    public final void openPageWithFlag(Context context, boolean toFinishActivity) {
        // Only a FeedBackActivity context is affected; any other context, or null, is ignored.
        if (context != null && context instanceof FeedBackActivity) {
            FeedBackActivity feedBackActivity = (FeedBackActivity)context;
            // The activity is marked handled before any finish, so the flag is already set when it
            // closes.
            feedBackActivity.feedbackHandled = true;
            if(toFinishActivity) {
                feedBackActivity.finish();
            }
        }
    }

    @Override
    public final void openHybridPage(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        SmartRouter.buildRoute(context, "//topbuzz/myfeedback").withBundle(bundle).open();
    }
}
