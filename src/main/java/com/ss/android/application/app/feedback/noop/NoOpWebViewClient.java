/*
 * Whitelist hybrid handler that declines every URI, since handleUri always returns false. The
 * first constructor argument is only stored, and the second is passed to the superclass.
 */
package com.ss.android.application.app.feedback.noop;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.framework.hybird.WhitelistHybridHandler;

public final class NoOpWebViewClient extends WhitelistHybridHandler{
    @SuppressWarnings("UnusedDeclaration")
    private final Context capturedContext;
    public NoOpWebViewClient(Context customContext, Context fragment) {
        super(fragment);
        this.capturedContext = customContext;
    }

    @Override
    public final boolean handleUri(WebView webView, Uri uri) {
        return false;
    }
}
