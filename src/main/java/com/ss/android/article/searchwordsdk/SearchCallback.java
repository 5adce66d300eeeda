package com.ss.android.article.searchwordsdk;

import com.ss.android.article.searchwordsdk.model.SuggestResponse;

/**
 * The answer of SearchWordManager.fetchSuggestWords: the parsed response (null when it could not
 * be read) or the request's failure.
 */
public interface SearchCallback {
    void onSuccess(SuggestResponse result);

    void onError(Throwable error);
}
