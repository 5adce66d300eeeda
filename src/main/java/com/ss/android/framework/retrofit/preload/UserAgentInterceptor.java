/*
 * Adds a User-Agent header from UserAgentProvider to requests that lack one, and attaches a
 * default NetRequestConfig with enabled set. Responses go through a MonitorInterceptor built with
 * skipping on, so its reportResponse logs nothing.
 */
package com.ss.android.framework.retrofit.preload;

import android.text.TextUtils;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor;
import com.bytedance.ttnet_wrapper.registry.RequestUtils;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserAgentProvider;
import com.ss.android.framework.retrofit.NetRequestConfig;
import com.ss.android.utils.app.UrlUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.List;

public class UserAgentInterceptor extends HeaderInterceptor {
    public static final String TAG = "f";
    public static String userAgent;
    public MonitorInterceptor monitorInterceptor;

    public static void setUserAgent(String str) {
        userAgent = UrlUtils.sanitizeAscii(str);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor
    public final c prepareRequest(c request) {
        c prepareRequest = super.prepareRequest(request);
        // The static userAgent only decides whether this step runs; the header value itself comes
        // from UserAgentProvider.
        if (!TextUtils.isEmpty(userAgent) && !hasUserAgent(prepareRequest)) {
            List<b> headers = RequestUtils.copyHeaders(prepareRequest);
            String providedUserAgent = UserAgentProvider.INSTANCE.getUserAgent(BaseApplication.getInstance(), null, true);
            // If the provider returns an empty string, the request is still rebuilt, with the same
            // headers and no User-Agent.
            if (!StringUtils.isEmpty(providedUserAgent)) {
                headers.add(new b("User-Agent", providedUserAgent));
            }
            c.a_2 builder = prepareRequest.a();
            builder.c = headers;
            prepareRequest = builder.a();
        }
        NetRequestConfig createDefault = NetRequestConfig.createDefault();
        createDefault.enabled = true;
        // Set on every request, unlike the header, which is added only when the condition above
        // holds.
        prepareRequest.i = createDefault;
        return prepareRequest;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.interceptor.HeaderInterceptor
    public final void processResponse(c request, w raw) throws Exception {
        super.processResponse(request, raw);
        this.monitorInterceptor.reportResponse(request, raw);
    }

    public UserAgentInterceptor() {
        // Passing true sets skipMonitor, so the reportResponse call in processResponse does no
        // logging.
        this.monitorInterceptor = new MonitorInterceptor(true);
    }
}
