// Stand-in for the ad SDK's event logger; the ad SDK is not rebuilt (no ads are served): events
// go to the log.
package com.bytedance.ad.symphony.event;

import android.util.Log;

import java.util.Map;

public final class AdEventLogger {
    private AdEventLogger() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void log(String event, String tag, String requestId, String slotId, Map<String, ?> params) {
        Log.d("AdSdk", event + " " + tag + " " + requestId + " " + slotId + " " + params);
    }
}
