/*
 * Adds the stored User-Agent to requests that lack one, attaches a default NetRequestConfig with
 * enabled cleared, and rewrites https to http when AppInfoService forces HTTP. On the response
 * side it stores each Set-Cookie value in the shared cookie manager. When at least one was stored,
 * it records request.b in CookieUrlStore. The response is then passed to a MonitorInterceptor
 * built with skipping off, so failures are logged.
 */
package com.ss.android.framework.retrofit.preload;

import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor;
import com.bytedance.ttnet_wrapper.registry.RequestUtils;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.article.ugc.cookie.CookieUrlStore;
import com.ss.android.framework.retrofit.BaseApiClient;
import com.ss.android.framework.retrofit.NetRequestConfig;
import com.ss.android.utils.app.UrlUtils;

import java.util.List;

public class CookieUserAgentInterceptor extends HeaderInterceptor {
    public static final String TAG = "e";
    /**
     * Shared by all instances and set only through setUserAgent, which passes the value through
     * UrlUtils.sanitizeAscii first.
     */
    public static String userAgent;
    public MonitorInterceptor monitorInterceptor;

    public static void setUserAgent(String str) {
        userAgent = UrlUtils.sanitizeAscii(str);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor
    public final c prepareRequest(c request) {
        c prepareRequest = super.prepareRequest(request);
        // No header is added while userAgent is empty or hasUserAgent reports one, so an existing
        // User-Agent is never replaced.
        if (!TextUtils.isEmpty(userAgent) && !hasUserAgent(prepareRequest)) {
            List<b> headers = RequestUtils.copyHeaders(prepareRequest);
            headers.add(new b("User-Agent", userAgent));
            c.a_2 builder = prepareRequest.a();
            builder.c = headers;
            prepareRequest = builder.a();
        }
        NetRequestConfig createDefault = NetRequestConfig.createDefault();
        createDefault.enabled = false;
        // Set on every request, whether or not a header was added above.
        prepareRequest.i = createDefault;
        if (ServiceRegistry.getService(AppInfoService.class).isHttpForced()) {
            prepareRequest = prepareRequest.a().a(prepareRequest.b.replaceFirst("^https://", "http://")).a();
        }
        return prepareRequest;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor
    public final void processResponse(c request, w raw) throws Exception {
        super.processResponse(request, raw);
        // Cookie handling is skipped when no cookie manager is available, but monitoring below
        // still runs.
        if (BaseApiClient.getCookieManager() != null) {
            List<b> headers = raw.a.d;
            boolean hasCookie = false;
            for (b header : headers) {
                // The name match is case-insensitive. Each Set-Cookie value is stored separately
                // against the request URL.
                if (header.a.equalsIgnoreCase("Set-Cookie")) {
                    BaseApiClient.getCookieManager().setCookie(request.b, header.b);
                    hasCookie = true;
                }
            }
            // CookieUrlStore is updated once per response, however many Set-Cookie headers it
            // carried.
            if (hasCookie) {
                CookieUrlStore.setUrl(BaseApplication.getInstance(), request.b);
            }
        }
        this.monitorInterceptor.reportResponse(request, raw);
    }

    public CookieUserAgentInterceptor() {
        this.monitorInterceptor = new MonitorInterceptor(false);
    }
}
