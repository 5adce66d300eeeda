/*
 * Caches reflective handles to WebView's onPause and onResume, and hides the WebView zoom controls
 * where the platform supports it.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public final class WebViewCompat {

    public static Method onPauseMethod;
    public static Method onResumeMethod;
    public static boolean reflectionInitialized;

    public static void initReflection() {
        if (!reflectionInitialized) {
            // Set before the lookup, so a failed lookup is never retried and the Method fields
            // stay null.
            reflectionInitialized = true;

            try {
                onPauseMethod = WebView.class.getMethod("onPause");
                onResumeMethod = WebView.class.getMethod("onResume");
            } catch (Exception e) {

            }
        }
    }

    @TargetApi(11)
    public static void disableDisplayZoom(WebSettings webSettings, boolean enabled) {
        // setDisplayZoomControls exists from API 11; older platforms are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
    }
}
