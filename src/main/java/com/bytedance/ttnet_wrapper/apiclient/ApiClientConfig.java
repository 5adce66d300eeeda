package com.bytedance.ttnet_wrapper.apiclient;

/** Retrofit services per host: api hosts use the api interceptors, third-party hosts their own. */
public interface ApiClientConfig {
    <S> S getApiService(String host, Class<S> clz);

    <S> S getThirdPartyService(String host, Class<S> clz);
}
