/*
 * Base interceptor for the TTNet Retrofit chain, with two hooks around the call. prepareRequest
 * may replace the request before it proceeds, and processResponse then sees the prepared request
 * together with the response; any exception it throws propagates to the caller. Both hooks pass
 * through unchanged here.
 */
package com.bytedance.ttnet_wrapper.apiclient.interceptor;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;

import java.util.List;

public class HeaderInterceptor implements com.bytedance.retrofit2.c.a_2 {
    @Override
    public w a(com.bytedance.retrofit2.c.a_2.a_3 chain) throws Exception {
        c request = chain.a();
        c prepared = prepareRequest(request);
        w response = chain.a(prepared);
        processResponse(prepared, response);
        return response;
    }

    /**
     * Scans the headers case-insensitively for User-Agent; a null header list gives false.
     */
    public static boolean hasUserAgent(c request) {
        List<b> headers = request.c;
        if (headers != null) {
            for (b header : headers) {
                if (header.a.equalsIgnoreCase("User-Agent")) {
                    return true;
                }
            }
        }
        return false;
    }

    public c prepareRequest(c request) {
        return request;
    }

    public void processResponse(c request, w response) throws Exception {
    }
}
