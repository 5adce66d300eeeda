package com.ss.android.application.app.notify.tracking;

import android.content.Context;

import com.ss.android.application.app.core.AppController;
import com.ss.android.utils.kit.file.FileLogger;

/** The push display's trace in the app's file log, next to the filters' lines. */
public final class NotifyStatsUtil {
    private NotifyStatsUtil() {
    }

    public static void prepare(Context context) {
        FileLogger.log(context, "notify message received");
    }

    public static void onNotifyShown(Context context, int id, AppController controller) {
        FileLogger.log(context, "notify shown " + id);
    }
}
