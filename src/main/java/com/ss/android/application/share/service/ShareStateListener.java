/*
 * Reports share start and per-channel results, and answers whether a channel may share.
 */
package com.ss.android.application.share.service;

public interface ShareStateListener {
  void onShareStart();

  void onShareResult(String channel, String label, String eventParams);

  boolean isShareEnabled(String channel);
}
