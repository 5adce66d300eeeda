package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

/**
 * The search suggestion API client, as a service type: SugSearchApiClient is the app's.
 */
public interface SugSearchClient {
}
