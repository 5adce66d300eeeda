/*
 * Declares what a browser screen must provide: building its fragment and hybrid handler from an
 * int type, setting up a WebView, pushing JSON events or method calls into the page, and deciding
 * whether a Uri is supported or a url is handled.
 */
package com.ss.android.buzz;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.ss.android.framework.hybird.BaseHybridHandler;
import com.ss.android.framework.statistic.event.BaseEvent2;

import java.util.List;

public interface BrowserFragment {
    Fragment createFragment(Bundle arguments, int type);

    BaseHybridHandler createHybridHandler(Context context, WebView webView, BaseEvent2 event, int type);

    void setupWebView(Context context, boolean enabled, WebView webView);

    void sendJsEvent(WebView webView, String event, JsonArray data);

    void evaluate(WebView webView, String method, String params);

    boolean isSupported(Uri uri);

    boolean handleUrl(WebView webView, String url, Activity activity, List<? extends BaseHybridHandler> handlers);
}
