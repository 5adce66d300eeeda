package com.ss.android.framework.hybird;

import android.net.Uri;
import android.webkit.WebView;

/**
 * A handler for URIs met in a web view: shouldHandleUri says whether it takes the URI,
 * handleUri acts on it.
 */
public interface UriHandler {
    boolean shouldHandleUri(Uri uri);

    boolean handleUri(WebView webView, Uri uri);
}
