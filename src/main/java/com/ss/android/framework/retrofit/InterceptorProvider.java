/*
 * Supplies the two interceptor lists that the ttnet wrapper asks for: getInterceptors builds the
 * primary list of six entries and getFallbackInterceptors a shorter list of four. Each call
 * creates new interceptor objects, so no instance is shared between lists or between calls. Both
 * lists carry URL rewriting followed by the Retrofit interceptor taken from the registered
 * NetworkInterceptorProvider. Around those two, the primary list adds preload, gzip, net and
 * cookie-plus-user-agent interceptors, and the fallback list adds the HTTP and user-agent ones.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.frameworks.baselib.network.http.interceptor.HttpInterceptor;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.interceptor.NetInterceptor;
import com.bytedance.ttnet_wrapper.apiclient.interceptor.UrlRewriteInterceptor;
import com.bytedance.ttnet_wrapper.provider.TtNetInterceptorProvider;
import com.ss.android.application.app.network.NetworkInterceptorProvider;
import com.ss.android.framework.retrofit.preload.CookieUserAgentInterceptor;
import com.ss.android.framework.retrofit.preload.GzipInterceptor;
import com.ss.android.framework.retrofit.preload.PreloadResponseInterceptor;
import com.ss.android.framework.retrofit.preload.UserAgentInterceptor;

import java.util.ArrayList;
import java.util.List;

public final class InterceptorProvider implements TtNetInterceptorProvider {
    @Override
    public List<Interceptor> getInterceptors() {
        // Entries keep insertion order, so the preloaded-response and gzip interceptors sit ahead
        // of URL rewriting in the returned list.
        List interceptors = new ArrayList<>();
        interceptors.add(new PreloadResponseInterceptor());
        interceptors.add(new GzipInterceptor());
        interceptors.add(new UrlRewriteInterceptor());
        // The registry is queried on every call rather than cached, so whichever
        // NetworkInterceptorProvider is registered at that moment supplies this entry.
        interceptors.add(ServiceRegistry.getFirstOrNull(NetworkInterceptorProvider.class).getRetrofitInterceptor());
        interceptors.add(new NetInterceptor());
        interceptors.add(new CookieUserAgentInterceptor());
        return interceptors;
    }

    @Override
    public List<Interceptor> getFallbackInterceptors() {
        List interceptors = new ArrayList();
        interceptors.add(new UrlRewriteInterceptor());
        interceptors.add(ServiceRegistry.getFirstOrNull(NetworkInterceptorProvider.class).getRetrofitInterceptor());
        interceptors.add(new HttpInterceptor());
        interceptors.add(new UserAgentInterceptor());
        return interceptors;
    }
}
