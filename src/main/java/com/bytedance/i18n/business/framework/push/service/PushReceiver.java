/*
 * Declares a push receiver that handles an Intent or a message string with its Bundle and event
 * parameters, and reports a badge count.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.framework.statistic.event2.EventParams;

public interface PushReceiver {
    int getBadgeCount();

    void handleIntent(Context context, Intent intent);

    void handleMessage(Context context, String message, Bundle bundle, EventParams eventParams);
}
