package com.bytedance.ttnet_wrapper.apiclient.service;

/** Creates retrofit services for a host: api hosts get the common params, third-party hosts do not. */
public interface JsonApiClient {
    <S> S getApiService(String baseUrl, Class<S> cls);

    <S> S getThirdPartyService(String baseUrl, Class<S> cls);

    <S> S getDefaultApiService(String baseUrl, Class<S> cls);
}
