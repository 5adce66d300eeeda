/*
 * Static slot for the network client set by SearchWordManager.init; while null, suggest-word
 * requests fail immediately.
 */
package com.ss.android.article.searchwordsdk.holder;

import com.ss.android.article.searchwordsdk.request.HttpSender;

public final class NetworkClientHolder {
    public static HttpSender networkClient;
}
