package com.ss.android.application.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class WebUtils {
    private WebUtils() {
    }

    /** The folder of this name in the app's cache, made when missing. */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Loads url with its referer (when given) and, with overrideAcceptLanguage, the app's language
     * as Accept-Language; withCommonHeaders adds the app's common request headers.
     */
    public static void loadUrl(String url, WebView webView, String referer, boolean withCommonHeaders,
                               boolean overrideAcceptLanguage) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (overrideAcceptLanguage) {
            headers.put("Accept-Language", AppController.getInstance().getLocale().toLanguageTag());
        }
        loadUrlWithHeaders(url, webView, headers, withCommonHeaders, false);
    }

    /**
     * Loads url with the given headers; withCommonHeaders adds the app's common request headers
     * (NetClientHelper.getHeaders(), given headers win on the same key) and clearHistory drops the
     * back history after the load is started.
     */
    public static void loadUrlWithHeaders(String url, WebView webView, Map<String, String> headers,
                                          boolean withCommonHeaders, boolean clearHistory) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> allHeaders = new HashMap<>();
        if (withCommonHeaders) {
            NetClientHelper helper = ServiceRegistry.getFirstOrNull(NetClientHelper.class);
            Map<String, String> common = helper != null ? helper.getHeaders() : null;
            if (common != null) {
                allHeaders.putAll(common);
            }
        }
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        webView.loadUrl(url, allHeaders);
        if (clearHistory) {
            webView.clearHistory();
        }
    }
}
