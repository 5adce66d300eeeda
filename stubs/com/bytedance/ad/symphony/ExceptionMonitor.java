// Stand-in for the ad SDK's (com.bytedance.ad.symphony) exception monitor; the ad SDK is not
// rebuilt (no ads are served): an exception is written to the log.
package com.bytedance.ad.symphony;

import android.util.Log;

public final class ExceptionMonitor {
    private ExceptionMonitor() {
    }

    public static void report(Throwable t) {
        Log.w("AdSdk", "ad sdk exception", t);
    }
}
