/*
 * Forwards service lookups to an ApiClientConfig. Api and default lookups both go to
 * getApiService, so they return the same results, while third-party lookups go to
 * getThirdPartyService. It holds no state beyond the config.
 */
package com.bytedance.ttnet_wrapper.apiclient.service;

import com.bytedance.ttnet_wrapper.apiclient.ApiClientConfig;

public final class ApiServiceDelegate implements JsonApiClient {
    public final ApiClientConfig config;


    public ApiServiceDelegate(ApiClientConfig apiClientConfig) {
        this.config = apiClientConfig;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.service.JsonApiClient
    public final <S> S getApiService(String baseUrl, Class<S> cls) {
        return this.config.getApiService(baseUrl, cls);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.service.JsonApiClient
    public final <S> S getThirdPartyService(String baseUrl, Class<S> cls) {
        return this.config.getThirdPartyService(baseUrl, cls);
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.service.JsonApiClient
    public final <S> S getDefaultApiService(String baseUrl, Class<S> cls) {
        return this.config.getApiService(baseUrl, cls);
    }
}
