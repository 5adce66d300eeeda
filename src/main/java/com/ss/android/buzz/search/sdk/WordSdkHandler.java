/*
 * Empty implementation of the word SDK's Marker interface; it has no members.
 */
package com.ss.android.buzz.search.sdk;

import com.ss.android.article.searchwordsdk.request.Marker;

public final class WordSdkHandler implements Marker {
}
