package com.ss.android.buzz;

import android.webkit.WebView;

import com.ss.android.framework.hybird.BaseHybridHandler;

/**
 * Exposes a WebView, its navigation calls and a hybrid handler.
 */
public interface WebViewHost {

    void loadUrl(String url);

    WebView getWebView();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void reload();

    BaseHybridHandler getHybridHandler();

    /** Whether a page has finished loading. */
    boolean hasLoadedPage();

    /** Asks the loaded page to refresh its data in place. */
    void refreshData();

    /** Whether the page is loaded and shown without error. */
    boolean isReady();
}
