/*
 * Passes each outgoing request through the registered URL rewriter, if one is set, before letting
 * the chain proceed.
 */
package com.bytedance.ttnet_wrapper.apiclient.interceptor;

import android.text.TextUtils;

import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet_wrapper.registry.UrlRewriterRegistry;

public final class UrlRewriteInterceptor implements com.bytedance.retrofit2.c.a_2 {
    @Override
    public final w a(com.bytedance.retrofit2.c.a_2.a_3 chain) throws Exception {
        c request = chain.a();
        if (request != null) {
            c.a_2 builder = request.a();
            String url = request.b;
            if (!TextUtils.isEmpty(url)) {
                UrlRewriterRegistry.UrlRewriter rewriter = UrlRewriterRegistry.urlRewriter;
                if (rewriter != null) {
                    url = rewriter.rewriteUrl(url);
                }
            }
            // The request is rebuilt even when the URL is empty or no rewriter is registered, and
            // then it carries the original URL; a null request skips this and goes to the chain as
            // it is.
            request = builder.a(url).a();
        }
        return chain.a(request);
    }
}
