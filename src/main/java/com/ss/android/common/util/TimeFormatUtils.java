/*
 * Holds two unrelated helpers: a local-debug flag read from the first registered AppHost, and a
 * formatter that turns a count of seconds into minutes and seconds, each padded to at least two
 * digits.
 */
package com.ss.android.common.util;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.AppHost;

public final class TimeFormatUtils {
    public static boolean isServiceEnabled() {
        return ServiceRegistry.getFirstOrNull(AppHost.class).isLocalDebug();
    }

    // Formats seconds as mm:ss; the minutes part is not capped at 59.
    public static String formatDuration(int duration) {
        int minutes;
        StringBuilder builder = new StringBuilder();
        int secondsPerHour = 3600;
        minutes = duration / 60;
        // Taking the remainder by 3600 first does not change the result, because 3600 is a
        // multiple of 60; for 3725 seconds, minutes is 62 and seconds is 5, giving "62:05".
        int seconds = (duration % secondsPerHour) % 60;
        if (minutes >= 10) {
            builder.append(minutes);
        } else if (minutes > 0) {
            builder.append(0);
            builder.append(minutes);
        } else {
            builder.append(0);
            builder.append(0);
        }
        builder.append(":");
        String result;
        if (seconds >= 10) {
            builder.append(seconds);
            result = builder.toString();
        } else if (seconds > 0) {
            builder.append(0);
            builder.append(seconds);
            result = builder.toString();
        } else {
            builder.append(0);
            builder.append(0);
            result = builder.toString();
        }
        return result;
    }
}
