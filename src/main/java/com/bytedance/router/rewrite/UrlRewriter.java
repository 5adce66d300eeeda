/*
 * Rewrites a route intent by reducing its url to scheme, authority and path, looking that up in
 * rewriteMap and, on a hit, passing the mapped url to routeIntent.rewriteUrl. interceptIntent then
 * launches a new RouteLauncher built from the intent's outputUrl.
 */
package com.bytedance.router.rewrite;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.RouteIntent;
import com.bytedance.router.util.UrlUtils;

import java.util.Map;

public final class UrlRewriter implements Rewriter {

    /**
     * Keys are base urls without query or fragment; a null or empty map makes every rewrite return
     * false.
     */
    public Map<String, String> rewriteMap;

    public Object lock = new Object();

    @Override
    public boolean rewrite(RouteIntent routeIntent) {
        // route intent translate, convert specific url to another
        final String originUrl = routeIntent.url;
        if (TextUtils.isEmpty(originUrl)) {

            return false;
        }

        String baseUrl = UrlUtils.getBaseUrl(originUrl);
        if (TextUtils.isEmpty(baseUrl)) {

            return false;
        }

        if (rewriteMap == null || rewriteMap.size() == 0) {

            return false;
        }

        final String targetUrl = rewriteMap.get(baseUrl);
        // An absent key and a key mapped to an empty string are both treated as no rewrite.
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        routeIntent.rewriteUrl(targetUrl);

        return true;
    }

    @Override
    public boolean interceptIntent(Context context, RouteIntent intent) {
        new StringBuilder("RewriteManager#RouteIntent-originUrl: ").append(intent.url);
        new StringBuilder("RewriteManager#RouteIntent-outputUrl: ").append(intent.outputUrl);

        new RouteIntent.RouteLauncher(intent.outputUrl).launch();

        return false;
    }
}
