/*
 * Declares Kotlin-suspend-style lookups that resolve a key to one ImageDownloadInfo or, with an
 * extra string, to a list of them.
 */
package com.ss.android.application.social.fetcher;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

public interface ShareFetcher {
  Object fetchDownloadUrl(String key, Continuation<? super ImageDownloadInfo> continuation) throws JSONException;

  Object fetchDownloadList(String key, String extra, Continuation<? super List<ImageDownloadInfo>> continuation);
}
