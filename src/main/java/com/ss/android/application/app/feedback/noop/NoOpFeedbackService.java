/*
 * Feedback navigator that does nothing: it returns an empty intent, does no preparation, opens no
 * pages and supplies a URI handler that declines every URI. Each method accepts a null context
 * without failing, except createHybridFragment, which passes its context on.
 */
package com.ss.android.application.app.feedback.noop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.application.app.feedback.FeedbackNavigator2;
import com.ss.android.framework.hybird.UriHandler;

public final class NoOpFeedbackService implements FeedbackNavigator2 {
    @Override
    public final Intent createIntent(Context context) {
        // context might be null.
        return new Intent();
    }

    @Override
    public final UriHandler createHybridFragment(Context context) {
        // The same context is passed as both constructor arguments; only the second reaches the
        // superclass.
        return new NoOpWebViewClient(context, context);
    }

    @Override
    public final void prepare(Context paramContext) {

    }

    @Override
    public final void openPage(Context context, Bundle bundle) {
        // context might be null.
    }

    @Override
    public final void openPageWithFlag(Context context, boolean toFinishActivity) {
        // context might be null.
    }

    @Override
    public final void openHybridPage(Context context, Bundle bundle) {
        // context might be null.
    }
}
