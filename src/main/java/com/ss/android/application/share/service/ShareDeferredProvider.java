/*
 * Starts an asynchronous lookup of a share target string for a channel and label, returned as a
 * coroutine Deferred.
 */
package com.ss.android.application.share.service;

import com.ss.android.framework.statistic.event2.EventParams;

import kotlinx.coroutines.Deferred;

public interface ShareDeferredProvider {

  Deferred<String> fetchShareTarget(String channel, String label, EventParams eventParams);
}
