/*
 * Compresses request bodies with gzip by rebuilding the prepared request with a gzipped body and a
 * Content-Encoding: gzip header. The decision depends on the network config's gzip switch,
 * UrlUtils.isLoadableUrl and the existing headers. It is recorded through BadgeManager when that
 * service exists, and a second log entry follows a successful rebuild. The method is checked
 * before the rebuild: a null or empty method throws, and so does a non-null body whose method y.a
 * rejects and that is not one of five listed names.
 */
package com.ss.android.framework.retrofit.preload;

import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.y;
import com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor;
import com.bytedance.ttnet_wrapper.registry.RequestUtils;
import com.ss.android.framework.retrofit.utils.UrlUtils;

import java.util.List;

public final class GzipInterceptor extends HeaderInterceptor {
    /**
     * Returns false for a null or empty name without looking at the request.
     */
    public final boolean hasHeader(c request, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return request.a(name) != null;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor
    public final c prepareRequest(c request) {
        boolean enableGzip;
        c prepareRequest = super.prepareRequest(request);
        // Skipped when prepareRequest.d is null, gzip is disabled by ttnet_disable_gzip, UrlUtils
        // rejects the URL, or Content-Encoding is already set. This keeps a body from ever being
        // encoded twice.
        if (prepareRequest.d == null || ServiceRegistry.getService(NetworkConfig.class).getTtnetDisableGzip().isGzipDisabled() || !UrlUtils.isLoadableUrl(prepareRequest.b) || hasHeader(prepareRequest, "Content-Encoding")) {
            enableGzip = false;
        } else {
            enableGzip = true;
        }
        // The decision is recorded even when gzip is skipped, so the badge log shows both
        // outcomes.
        BadgeManager badgeManager = ServiceRegistry.getService(BadgeManager.class);
        if (badgeManager != null) {
            badgeManager.saveBadgeValue("GzipInterceptor", "enableGzip" + enableGzip + "; request api = " + prepareRequest.b);
        }
        if (!enableGzip) {
            return prepareRequest;
        }
        if (hasHeader(prepareRequest, "Content-Encoding")) {
            return prepareRequest;
        }
        List<b> headers = RequestUtils.copyHeaders(prepareRequest);
        h body = prepareRequest.d;
        if (body == null) {
            return prepareRequest;
        }
        c.a_2 builder = prepareRequest.a();
        String method = prepareRequest.a;
        // The body is gzipped before the method is checked, so the checks below see the gzipped
        // result, which may be null.
        h gzipBody = RequestUtils.gzipBody(body);
        if (method == null) {
            throw new NullPointerException("method == null");
        }
        if (method.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        }
        // With a non-null gzipBody, any method that y.a rejects and that is not OPTIONS, DELETE,
        // PROPFIND, MKCOL or LOCK throws here instead of being sent.
        if (gzipBody != null && !y.a(method) && !method.equals("OPTIONS") && !method.equals("DELETE")
                && !method.equals("PROPFIND") && !method.equals("MKCOL") && !method.equals("LOCK")) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        // When gzipping yields null for a method that y.a accepts, a new
        // com.bytedance.retrofit2.d.b is used instead, given "body" and "null" through its a
        // method, so the request still has a body.
        if (gzipBody == null && y.a(method)) {
            com.bytedance.retrofit2.d.b placeholderBody = new com.bytedance.retrofit2.d.b();
            gzipBody = placeholderBody;
            placeholderBody.a("body", "null");
        }
        builder.a = method;
        builder.d = gzipBody;
        // Content-Encoding was confirmed absent above, so this adds the only copy of that header.
        headers.add(new b("Content-Encoding", "gzip"));
        builder.c = headers;
        c gzippedRequest = builder.a();
        if (badgeManager != null) {
            badgeManager.saveBadgeLog("GzipInterceptor", "Gziped ; request api = " + gzippedRequest.b);
        }
        return gzippedRequest;
    }
}
