/*
 * Declares launching a URL string with a Bundle, event parameters and a new-task flag, and trying
 * to start a prepared Intent, each returning a boolean, plus a hook that adds to a Uri.Builder.
 */
package com.ss.android.application.app.schema.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.framework.statistic.event2.EventParams;

public interface IntentLauncher {
    void decorateBuilder(Uri.Builder builder);

    boolean launch(Context context, String url, Bundle bundle, boolean needNewTask, EventParams eventParams);

    boolean tryLaunch(Context context, Intent intent);
}
