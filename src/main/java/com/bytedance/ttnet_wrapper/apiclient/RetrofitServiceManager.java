package com.bytedance.ttnet_wrapper.apiclient;

import com.bytedance.common.utility.k;
import com.bytedance.retrofit2.q;
import com.bytedance.ttnet.c.c;
import com.bytedance.ttnet.e.g;
import com.bytedance.ttnet_wrapper.provider.ActionBarConfig;
import com.google.gson.JsonObject;
import com.ss.android.config.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps one Retrofit per host, with api and third-party hosts apart. The plain HashMaps are only
 * touched inside synchronized methods.
 */
public final class RetrofitServiceManager implements ApiClientConfig {
    public AppEnvironment appInfo;
    public List<com.bytedance.retrofit2.c.a_2> apiInterceptors;
    public List<com.bytedance.retrofit2.c.a_2> thirdPartyInterceptors;
    public Map<String, q> apiRetrofitMap = new HashMap<>();
    public Map<String, q> thirdPartyRetrofitMap = new HashMap<>();

    public RetrofitServiceManager(ActionBarConfig config, AppEnvironment appEnvironment) {
        this.apiInterceptors = config.getApiInterceptors();
        this.thirdPartyInterceptors = config.getThirdPartyInterceptors();
        this.appInfo = appEnvironment;
    }

    /**
     * Valid only when h_3 holds at least two entries; null, empty or single-entry counts as
     * invalid.
     */
    public static boolean isValid(q retrofit) {
        return (retrofit.h_3 == null || retrofit.h_3.size() <= 1) ? false : true;
    }

    public final synchronized q getThirdPartyRetrofit(String host) {
        // When k.a(host) is true, null is returned and nothing is built or cached.
        if (k.a(host)) {
            return null;
        }
        q retrofit = thirdPartyRetrofitMap.get(host);
        // A cached but invalid instance is reported with its host, then replaced below; a missing
        // one is built without a report.
        if (retrofit != null && !isValid(retrofit)) {
            JsonObject json = new JsonObject();
            json.addProperty("url", host);
            this.appInfo.putJson("retrofit_invalid", json);
            this.appInfo.reportException(new Exception("retrofit_third_invalid " + json.toString()));
        }
        if (retrofit != null && isValid(retrofit)) {
            return retrofit;
        }
        // The new instance is cached without an isValid check; if it fails, the next lookup
        // reports and rebuilds it.
        q wrapper = createThirdPartyRetrofit(host, null, null);
        thirdPartyRetrofitMap.put(host, wrapper);
        return wrapper;
    }

    public final synchronized q getApiRetrofit(String host) {
        if (k.a(host)) {
            return null;
        }
        q retrofit = apiRetrofitMap.get(host);
        if (retrofit != null && !isValid(retrofit)) {
            JsonObject json = new JsonObject();
            json.addProperty("url", host);
            this.appInfo.putJson("retrofit_invalid", json);
            this.appInfo.reportException(new Exception("retrofit_api_invalid " + json.toString()));
        }
        if (retrofit != null && isValid(retrofit)) {
            return retrofit;
        }
        q wrapper = createApiRetrofit(host, null, null);
        apiRetrofitMap.put(host, wrapper);
        return wrapper;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
    public final synchronized <S> S getApiService(String host, Class<S> clz) {
        return g.a(getApiRetrofit(host), clz);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
    public final synchronized <S> S getThirdPartyService(String host, Class<S> clz) {
        return g.a(getThirdPartyRetrofit(host), clz);
    }

    public final synchronized q createApiRetrofit(String host, List<com.bytedance.retrofit2.c.a_2> interceptors, com.bytedance.retrofit2.f.a_2 factory) {
        // The factory makes a new c on each a() call; interceptors come from apiInterceptors.
        return createRetrofit(host, null, null, new com.bytedance.retrofit2.a.a_2.a_3() {
            @Override
            public final com.bytedance.retrofit2.a.a_2 a() {
                return new c();
            }
        }, this.apiInterceptors);
    }

    public final synchronized q createThirdPartyRetrofit(String host, List<com.bytedance.retrofit2.c.a_2> interceptors, com.bytedance.retrofit2.f.a_2 factory) {
        return createRetrofit(host, null, null, new com.bytedance.retrofit2.a.a_2.a_3() {
            @Override
            public final com.bytedance.retrofit2.a.a_2 a() {
                return new c();
            }
        }, this.thirdPartyInterceptors);
    }

    public static synchronized q createRetrofit(String urlBase, List<com.bytedance.retrofit2.c.a_2> interceptors, com.bytedance.retrofit2.f.a_2 converters, com.bytedance.retrofit2.a.a_2.a_3 factory, List<com.bytedance.retrofit2.c.a_2> defaultInterceptors) {
        q retrofit;
        synchronized (RetrofitServiceManager.class) {
            com.bytedance.frameworks.baselib.network.http.b.a.a.a_2 httpClient = com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a();
            List<com.bytedance.retrofit2.c.a_2> allInterceptors = new ArrayList<>();
            // The list is new, so defaultInterceptors, when non-null, is always copied in.
            if (allInterceptors.isEmpty() && defaultInterceptors != null) {
                allInterceptors.addAll(defaultInterceptors);
            }
            q.a_2 builder = new q.a_2().a(urlBase).a(factory).a(new com.bytedance.frameworks.baselib.network.http.b.c()).a(httpClient);
            List<com.bytedance.retrofit2.c.a_2> chainInterceptors = new LinkedList<>();
            if (allInterceptors.size() > 0) {
                Iterator<com.bytedance.retrofit2.c.a_2> it = allInterceptors.iterator();
                while (it.hasNext()) {
                    com.bytedance.retrofit2.c.a_2 interceptor = it.next();
                    // Existing http.b.b instances are dropped and one fresh instance is appended,
                    // so it is added to the builder last and exactly once. Example: [A, b.b, C]
                    // becomes [A, C, new b.b].
                    if (!(interceptor instanceof com.bytedance.frameworks.baselib.network.http.b.b)) {
                        chainInterceptors.add(interceptor);
                    }
                }
            }
            chainInterceptors.add(new com.bytedance.frameworks.baselib.network.http.b.b());
            for (com.bytedance.retrofit2.c.a_2 interceptor : chainInterceptors) {
                builder.a(interceptor);
            }
            retrofit = builder.a();
        }
        return retrofit;
    }
}
