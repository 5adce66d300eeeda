// Stand-in for the ad SDK's show logger; the ad SDK is not rebuilt (no ads are served): a show
// goes to the log.
package com.bytedance.ad.symphony.event;

import android.util.Log;

import com.bytedance.ad.symphony.model.AdResponse;

import java.util.Map;

public final class AdShowLogger {
    private AdShowLogger() {
    }

    public static void log(AdResponse response, String tag, Map<String, ?> params) {
        Log.d("AdSdk", "ad_show " + tag + " " + (response == null ? null : response.requestId) + " " + params);
    }
}
