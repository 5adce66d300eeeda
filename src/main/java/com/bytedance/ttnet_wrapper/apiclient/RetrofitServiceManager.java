/*
 * Builds and caches one Retrofit per base URL in two separate pools, one for api hosts and one for
 * third-party hosts. Each pool uses its own interceptor list, taken once from the config at
 * construction. A service lookup goes from getXService to getXRetrofit, which returns the cached
 * instance if it passes isValid. Otherwise it reports a bad cached instance through the app
 * environment, builds a replacement with createRetrofit and overwrites the cache entry. All
 * instance methods synchronize on the manager, so the two maps are only touched under that lock.
 */
package com.bytedance.ttnet_wrapper.apiclient;

import android.text.TextUtils;

import com.bytedance.ttnet_wrapper.provider.ActionBarConfig;
import com.google.gson.JsonObject;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.retrofit.JsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitServiceManager implements ApiClientConfig {
    public AppEnvironment appInfo;
    public List<Interceptor> apiInterceptors;
    public List<Interceptor> thirdPartyInterceptors;
    /**
     * Keyed by the exact host string, so two spellings of one URL, such as with and without a
     * trailing slash, get separate entries and separate HTTP clients.
     */
    public Map<String, Retrofit> apiRetrofitMap = new HashMap<>();
    public Map<String, Retrofit> thirdPartyRetrofitMap = new HashMap<>();

    public RetrofitServiceManager(ActionBarConfig config, AppEnvironment appEnvironment) {
        this.apiInterceptors = config.getApiInterceptors();
        this.thirdPartyInterceptors = config.getThirdPartyInterceptors();
        this.appInfo = appEnvironment;
    }

    /**
     * Valid only when its converter factories hold at least two entries (the built-in one and
     * ours); fewer counts as invalid.
     */
    public static boolean isValid(Retrofit retrofit) {
        return (retrofit.converterFactories() == null || retrofit.converterFactories().size() <= 1) ? false : true;
    }

    public final synchronized Retrofit getThirdPartyRetrofit(String host) {
        // When host is empty, null is returned and nothing is built or cached.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Retrofit retrofit = thirdPartyRetrofitMap.get(host);
        // An invalid cached entry is logged under retrofit_invalid and reported as an exception,
        // then falls through to be rebuilt; a null entry is a plain cache miss and reports
        // nothing.
        if (retrofit != null && !isValid(retrofit)) {
            JsonObject json = new JsonObject();
            json.addProperty("url", host);
            this.appInfo.putJson("retrofit_invalid", json);
            this.appInfo.reportException(new Exception("retrofit_third_invalid " + json.toString()));
        }
        if (retrofit != null && isValid(retrofit)) {
            return retrofit;
        }
        // Example: the first call for host h misses, builds R, stores it and returns it; the next
        // call finds R with two converter factories, so R itself is returned.
        Retrofit wrapper = createThirdPartyRetrofit(host, null, null);
        thirdPartyRetrofitMap.put(host, wrapper);
        return wrapper;
    }

    /**
     * Follows the same flow as the third-party lookup, but over apiRetrofitMap, with
     * apiInterceptors and a retrofit_api_invalid report.
     */
    public final synchronized Retrofit getApiRetrofit(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Retrofit retrofit = apiRetrofitMap.get(host);
        if (retrofit != null && !isValid(retrofit)) {
            JsonObject json = new JsonObject();
            json.addProperty("url", host);
            this.appInfo.putJson("retrofit_invalid", json);
            this.appInfo.reportException(new Exception("retrofit_api_invalid " + json.toString()));
        }
        if (retrofit != null && isValid(retrofit)) {
            return retrofit;
        }
        Retrofit wrapper = createApiRetrofit(host, null, null);
        apiRetrofitMap.put(host, wrapper);
        return wrapper;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
    public final synchronized <S> S getApiService(String host, Class<S> clz) {
        return createService(getApiRetrofit(host), clz);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig
    public final synchronized <S> S getThirdPartyService(String host, Class<S> clz) {
        return createService(getThirdPartyRetrofit(host), clz);
    }

    /** Null for a null retrofit (empty host). */
    public static <S> S createService(Retrofit retrofit, Class<S> clz) {
        return retrofit == null ? null : retrofit.create(clz);
    }

    public final synchronized Retrofit createApiRetrofit(String host, List<Interceptor> interceptors, Converter.Factory factory) {
        // Each Retrofit gets a new OkHttp client; interceptors come from apiInterceptors.
        return createRetrofit(host, null, null, new OkHttpClient.Builder(), this.apiInterceptors);
    }

    public final synchronized Retrofit createThirdPartyRetrofit(String host, List<Interceptor> interceptors, Converter.Factory factory) {
        return createRetrofit(host, null, null, new OkHttpClient.Builder(), this.thirdPartyInterceptors);
    }

    public static synchronized Retrofit createRetrofit(String urlBase, List<Interceptor> interceptors, Converter.Factory converters, OkHttpClient.Builder clientBuilder, List<Interceptor> defaultInterceptors) {
        Retrofit retrofit;
        synchronized (RetrofitServiceManager.class) {
            List<Interceptor> allInterceptors = new ArrayList<>();
            // The list starts empty, so the interceptors installed are exactly defaultInterceptors
            // in list order, or none when it is null.
            if (allInterceptors.isEmpty() && defaultInterceptors != null) {
                allInterceptors.addAll(defaultInterceptors);
            }
            for (Interceptor interceptor : allInterceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            // The body converter handles String and JsonObject bodies and String responses.
            retrofit = new Retrofit.Builder().baseUrl(urlBase)
                    .addConverterFactory(converters != null ? converters : new JsonConverterFactory())
                    .client(clientBuilder.build())
                    .build();
        }
        return retrofit;
    }
}
