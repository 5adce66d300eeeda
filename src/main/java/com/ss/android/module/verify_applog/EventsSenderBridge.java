/*
 * Connects the test screen to EventsSender's verifier through Method handles kept in static
 * fields, so the lookup runs at most once per process and the handles are shared by all callers.
 */
package com.ss.android.module.verify_applog;

import android.content.Context;

import com.ss.android.common.util.EventsSender;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public final class EventsSenderBridge {
    public static boolean initialized = false;
    public static Method setContextMethod = null;
    public static Method setVerifyUrlMethod = null;
    public static Method setVerifyEnabledMethod = null;
    public static Method setTestDemandItemMethod = null;
    public static Method verifyMethod = null;
    public static Method setAppIdMethod = null;

    /**
     * Looks up EventsSender's methods by reflection once, then turns its verifying on or off
     * (verifyEnabled) and calls verify on its instance. Returns false when the lookup or the call
     * fails.
     */
    public static boolean verifyEvent(String eventJsonKey, JSONObject params, boolean verifyEnabled) {
        if (!initialized) {
            try {
                // Set before the lookup, so a failed lookup is not retried; handles found before
                // the failing one stay set, and later ones stay null.
                initialized = true;
                Class cls = Class.forName("com.ss.android.common.util.EventsSender");
                setContextMethod = cls.getDeclaredMethod("setApplicationContext", Context.class);
                setVerifyUrlMethod = cls.getDeclaredMethod("setVerifyUrl", String.class);
                setVerifyEnabledMethod = cls.getDeclaredMethod("setVerifyEnable", boolean.class);
                // getMethod finds only public methods but includes inherited ones, unlike
                // getDeclaredMethod, which sees any visibility but only this class.
                setTestDemandItemMethod = cls.getMethod("setTestVerifyDemandItem", String.class, String.class, List.class, List.class, boolean.class, String.class);
                // If any lookup before this one fails, verifyMethod stays null and every later
                // call returns false.
                verifyMethod = cls.getMethod("verify", String.class, JSONObject.class);
                setAppIdMethod = cls.getDeclaredMethod("setAppId", String.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (verifyMethod != null) {
            try {
                setVerifyEnabledMethod.invoke(EventsSender.inst(), verifyEnabled);
                Object ok = verifyMethod.invoke(EventsSender.inst(), eventJsonKey, params);
                // A null result fails unboxing inside the try, so it is caught and also gives
                // false.
                return (Boolean) ok;
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        return false;
    }
}
