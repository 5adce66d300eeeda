/*
 * Holds two suggestion-search services, both built once in the constructor. One is a Retrofit
 * service from the inherited default builder. The other is a ttnet JSON service bound to
 * BaseUrls.appBaseUrl as it reads at construction time, so later changes to that URL do not reach
 * it.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.SugSearchClient;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.ttnet_wrapper.ApiClientProvider;
import com.ss.android.application.article.opinion.sug.service.ISugSearchApiServiceForTTNet;
import com.ss.android.application.article.opinion.sug.service.SugServiceMarker;

public final class SugSearchApiClient extends BaseApiClient implements SugSearchClient {

    public SugServiceMarker suggestApi;
    public ISugSearchApiServiceForTTNet sugSearchService;

    public SugSearchApiClient() {

        suggestApi = retrofitDefault.build().create(SugServiceMarker.class);

        sugSearchService = ApiClientProvider.INSTANCE.getJsonApiClient().getApiService(BaseUrls.appBaseUrl, ISugSearchApiServiceForTTNet.class);
    }
}
