/*
 * Lists preferences file names that SPMonitor.addOwner leaves without an owner tag.
 */
package com.ss.android.sp;

import java.util.ArrayList;

public final class SpWhitelist {
    public static ArrayList<String> WHITELIST;

    static {
        // Names match through ArrayList.contains, a linear scan with exact, case-sensitive
        // equality.
        WHITELIST = new ArrayList<>();
        WHITELIST.add("com.facebook.internal.preferences.APP_SETTINGS");
        WHITELIST.add("com.google.android.gms.signin");
        WHITELIST.add("com.google.android.gms.appid");
        WHITELIST.add("monitor_config");
        WHITELIST.add("npth");
        WHITELIST.add("com.facebook.sdk.attributionTracking");
        WHITELIST.add("appsflyer-data");
    }
}
