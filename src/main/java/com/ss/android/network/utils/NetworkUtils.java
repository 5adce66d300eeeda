/*
 * Reads the device's connection through ConnectivityManager and maps it to the app's NetworkType
 * codes and names. getActiveInfo does the lookup and turns any failure into null, and the
 * availability, wifi and type checks all start from it. The two getNetworkTypeName overloads and
 * getNetworkAccessType turn a type into display or log strings. Small helpers also give the IPv4
 * address, the carrier name and the webkit cookie store.
 */
package com.ss.android.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

/**
 * Reads the active connection: whether there is one, and of which kind.
 */
public final class NetworkUtils {

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            // Any failure while listing interfaces or addresses is swallowed, and the method
            // returns "".
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match in listing
                    // order is returned.
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The mobile network operator's name ("" without one). */
    public static String getCarrier(Context context) {
        android.telephony.TelephonyManager manager =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives "" instead of a null dereference.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * value is the numeric code for each kind, and it is not ordered by speed: WIFI is 4 but
     * MOBILE_4G is 5.
     */
    public enum NetworkType {
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }
    }

    /**
     * Any exception from the service lookup gives null, so callers treat the device as offline.
     */
    public static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager != null ? manager.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A connection that is present but not available counts as no network.
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Unlike getNetworkType, this does not check isAvailable, so an unavailable wifi
        // connection still returns true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // The availability check comes first, so an unavailable wifi or mobile connection reports
        // NONE.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Types that are neither wifi nor mobile are reported as plain MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Subtypes are grouped into 2G and 3G, only LTE counts as 4G, and any subtype not listed,
        // including unknown ones, falls back to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }

    /** The "access" value of the log header: wifi, 2g, 3g, 4g, mobile, or "" offline. */
    public static String getNetworkAccessType(NetworkType type) {
        // A null type and NONE both give "".
        if (type == null) {
            return "";
        }
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            default:
                return "";
        }
    }

    /** Display name of the type, e.g. "WIFI", "4G"; "NONE" offline. */
    public static String getNetworkTypeName(NetworkType type) {
        // A null type is reported the same way as NONE.
        if (type == null) {
            return "NONE";
        }
        switch (type) {
            case WIFI:
                return "WIFI";
            case MOBILE_2G:
                return "2G";
            case MOBILE_3G:
                return "3G";
            case MOBILE_4G:
                return "4G";
            case MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    /**
     * For example, an available mobile connection on LTE gives "4G".
     */
    public static String getNetworkTypeName(Context context) {
        return getNetworkTypeName(getNetworkType(context));
    }

    /** The webkit cookie store shared with the app's web views. */
    public static CookieManager getCookieStore() {
        // Returns the process-wide webkit cookie manager, not a copy.
        return CookieManager.getInstance();
    }
}
