/*
 * Chooses, once when the class loads, how a script string is run in a WebView, and exposes that
 * choice through a static field that callers use directly. On KitKat and later, the subclass tries
 * evaluateJavascript first and falls back to loadUrl. Older devices use only loadUrl. Both do
 * nothing for a null WebView and swallow any error thrown while loading.
 */
package com.bytedance.sso.lark;

import android.os.Build;
import android.webkit.WebView;

public final class JsEvaluator {

    public static LoadUrlEvaluator impl;

    static {
        // evaluateJavascript exists only from API 19, so older devices get the base class that
        // only calls loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new EvaluateJsEvaluator();
        } else {
            impl = new LoadUrlEvaluator();
        }
    }

    public static final class EvaluateJsEvaluator extends LoadUrlEvaluator {

        private EvaluateJsEvaluator() {
            super();
        }

        @Override
        public void loadScript(WebView webView, String script) {
            if (webView == null) {
                return;
            }
            boolean success = false;
            // Only strings with the javascript: prefix go to evaluateJavascript. Any other string,
            // or any throwable from that call, leaves success false so the loadUrl path runs; for
            // example, an https address is simply loaded as a page.
            if (script.startsWith("javascript:")) {
                try {
                    webView.evaluateJavascript(script, null);
                    success = true;
                } catch (Throwable e) {
                    if (e instanceof IllegalStateException) {
                        success = false;
                    }
                }
            }

            if (!success) {
                try {
                    webView.loadUrl(script);
                } catch (Throwable e) {
                }
            }

        }
    }

    public static class LoadUrlEvaluator {

        private LoadUrlEvaluator() {
        }

        public void loadScript(WebView webView, String script) {
            if (webView == null) {
                return;
            }
            try {
                webView.loadUrl(script);
            } catch (Throwable e) {
            }

        }
    }
}
