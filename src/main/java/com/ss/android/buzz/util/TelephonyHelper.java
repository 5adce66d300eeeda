/*
 * Reads the SIM operator code (MCC plus MNC) from the telephony service. It returns null for a
 * null context, for a missing or non-TelephonyManager service, or for any exception thrown on the
 * way.
 */
package com.ss.android.buzz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyHelper {
    public static final TelephonyHelper INSTANCE = new TelephonyHelper();

    public final String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Object systemService = context.getSystemService("phone");
            TelephonyManager telephonyManager = (TelephonyManager) (!(systemService instanceof TelephonyManager) ? null : systemService);
            if (telephonyManager != null) {
                return telephonyManager.getSimOperator();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
