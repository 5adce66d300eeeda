/*
 * Contract that takes a context, url, extras bundle, notification flag and event parameters, and
 * returns a boolean for the url.
 */
package com.ss.android.buzz.intercept;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.framework.statistic.event2.EventParams;

public interface LinkInterceptor {
    boolean intercept(Context context, String url, Bundle bundle, boolean responseToNotification,
                      EventParams loginParamsBuilder);
}
