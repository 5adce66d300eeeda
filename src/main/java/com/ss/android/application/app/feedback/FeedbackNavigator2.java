/*
 * Declares how to build an intent, open a page with arguments or with a flag to close the current
 * activity, and create or open a UriHandler-based hybrid page.
 */
package com.ss.android.application.app.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.framework.hybird.UriHandler;

public interface FeedbackNavigator2 extends FeedbackBase {

    Intent createIntent(Context context);

    void openPage(Context context, Bundle args);

    void openPageWithFlag(Context context, boolean closeCurrentActivity);

    UriHandler createHybridFragment(Context context);

    void openHybridPage(Context context, Bundle args);

}
