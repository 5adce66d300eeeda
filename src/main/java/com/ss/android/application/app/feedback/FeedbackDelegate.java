/*
 * Forwards every FeedbackNavigator2 call to the static delegate. Until delegate is assigned, the
 * void methods do nothing and createIntent and createHybridFragment return null, so callers must
 * handle null results.
 */
package com.ss.android.application.app.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.framework.hybird.UriHandler;

public final class FeedbackDelegate implements FeedbackNavigator2 {
    /**
     * Static and shared by every FeedbackDelegate instance; assigning it changes the target of all
     * of them at once.
     */
    public static FeedbackNavigator2 delegate;

    @Override
    public final void prepare(Context context) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if delegate is reassigned in between.
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            feedbackNavigator2.prepare(context);
        }
    }

    @Override
    public final Intent createIntent(Context context) {
        // Returns null when no delegate is set, rather than building an intent itself.
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            return feedbackNavigator2.createIntent(context);
        }
        return null;
    }

    @Override
    public final UriHandler createHybridFragment(Context context) {
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            return feedbackNavigator2.createHybridFragment(context);
        }
        return null;
    }

    @Override
    public final void openPage(Context context, Bundle bundle) {
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            feedbackNavigator2.openPage(context, bundle);
        }
    }

    @Override
    public final void openHybridPage(Context context, Bundle bundle) {
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            feedbackNavigator2.openHybridPage(context, bundle);
        }
    }

    @Override
    public final void openPageWithFlag(Context context, boolean z) {
        FeedbackNavigator2 feedbackNavigator2 = delegate;
        if (feedbackNavigator2 != null) {
            feedbackNavigator2.openPageWithFlag(context, z);
        }
    }
}
