package com.ss.android.application.article.opinion.sug.service;

/**
 * The search suggestion API as the TTNet json client creates it (SugSearchApiClient.sugSearchService).
 */
public interface ISugSearchApiServiceForTTNet {
}
