/*
 * Loads a URL into a WebView through an implementation chosen at class load; from API 19,
 * javascript: URLs run through evaluateJavascript and everything else goes to loadUrl. Every call
 * tolerates a null WebView and swallows exceptions.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

public final class WebViewUrlCompat {

    public static LegacyWebViewImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ModernWebViewImpl();
        } else {
            impl = new LegacyWebViewImpl();
        }
    }

    public static void loadUrl(WebView webView, String url) {
        impl.loadUrl(webView, url);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static final class ModernWebViewImpl extends LegacyWebViewImpl {

        private ModernWebViewImpl() {
        }

        @Override
        public void setDebuggingEnabled(boolean enabled) {
            try {
                WebView.setWebContentsDebuggingEnabled(enabled);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void loadUrl(WebView webView, String url) {
            if (webView == null) {
                return;
            }

            boolean handled = false;
            // For example "javascript:foo()" is evaluated in place, while an http URL or a null
            // url skips this branch.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    // A null callback discards the script's result.
                    webView.evaluateJavascript(url, null);
                    handled = true;
                } catch (Throwable t) {
                    // If evaluation throws, handled stays false and the same string goes to
                    // loadUrl below as a fallback.
                    if (t instanceof IllegalStateException) {
                        // Don't care
                    }
                }
            }

            if (!handled) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }

    public static class LegacyWebViewImpl {

        private LegacyWebViewImpl() {
        }

        public void loadUrl(WebView webView, String url) {
            if (webView == null) {
                return;
            }

            try {
                webView.loadUrl(url);
            } catch (Throwable t) {
                // ignore
            }
        }

        public void setDebuggingEnabled(boolean enabled) {
            // nothing to do.
        }
    }
}
