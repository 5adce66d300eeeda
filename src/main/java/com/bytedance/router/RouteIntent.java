package com.bytedance.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One route on its way: the url (interceptors may change it), the url a rewrite rule gives, and
 * the intent that carries the extras, flags, request code and transition to the target.
 */
public class RouteIntent {
    public String url;
    public String outputUrl;
    public Intent intent;
    public int requestCode = -1;
    public int enterAnim = -1;
    public int exitAnim = -1;
    private Uri uri;

    public RouteIntent(String url, Intent intent) {
        this.intent = intent != null ? intent : new Intent();
        setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
        this.uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return uri;
    }

    public String getHost() {
        return uri == null ? null : uri.getHost();
    }

    public String getPath() {
        return uri == null ? null : uri.getPath();
    }

    public boolean isForResult() {
        return requestCode >= 0;
    }

    /** Sets the output url to the target base url, with this url's query kept. */
    public void rewriteUrl(String targetUrl) {
        String query = uri == null ? null : uri.getEncodedQuery();
        outputUrl = TextUtils.isEmpty(query) ? targetUrl : targetUrl + "?" + query;
    }

    /** Opens a url as a new route from the router's application context. */
    public static final class RouteLauncher {
        private final String url;

        public RouteLauncher(String url) {
            this.url = url;
        }

        public boolean launch() {
            Context context = RouterManager.Holder.INSTANCE.context;
            return context != null && SmartRouter.buildRoute(context, url).open();
        }
    }
}
