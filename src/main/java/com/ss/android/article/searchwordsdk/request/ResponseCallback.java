/*
 * Result callback that receives a typed response on success or a Throwable on failure.
 */
package com.ss.android.article.searchwordsdk.request;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(Throwable error);
}
