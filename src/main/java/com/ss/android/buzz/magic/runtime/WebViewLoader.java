/*
 * Loads a URL or script into a WebView through a loader that is chosen once, at class load, by API
 * level. From KitKat on, "javascript:" strings run through evaluateJavascript and everything else
 * through loadUrl; below KitKat everything goes through loadUrl. A null WebView is ignored, and
 * any Throwable from the WebView is swallowed.
 */
package com.ss.android.buzz.magic.runtime;

import android.os.Build;
import android.webkit.WebView;

public final class WebViewLoader {
    public static LegacyLoader loader;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loader = new ModernLoader();
        } else {
            loader = new LegacyLoader();
        }
    }

    public static final class ModernLoader extends LegacyLoader {
        private ModernLoader() {
            super();
        }

        @Override
        public final void load(WebView webView, String url) {
            boolean handled;
            if (webView != null) {
                if (url == null || !url.startsWith("javascript:")) {
                    handled = false;
                } else {
                    try {
                        webView.evaluateJavascript(url, null);
                        handled = true;
                    } catch (Throwable th) {
                        handled = false;
                    }
                }
                // Also covers evaluateJavascript throwing: the same string is then retried through
                // loadUrl.
                if (!handled) {
                    try {
                        webView.loadUrl(url);
                    } catch (Throwable th2) {
                    }
                }
            }
        }
    }

    public static class LegacyLoader {
        private LegacyLoader() {
        }

        public void load(WebView webView, String url) {
            if (webView != null) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Static entry point that delegates to whichever loader the static block picked.
     */
    public static void load(WebView webView, String url) {
        loader.load(webView, url);
    }
}
