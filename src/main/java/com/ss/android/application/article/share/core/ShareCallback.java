package com.ss.android.application.article.share.core;

/** The answer of a share launch: the link to share, or a failure. */
public interface ShareCallback {
    void onSuccess(String url);

    void onFailure();
}
