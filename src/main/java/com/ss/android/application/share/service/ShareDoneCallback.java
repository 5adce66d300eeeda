/*
 * Callback with a single no-argument notification, onDone.
 */
package com.ss.android.application.share.service;

public interface ShareDoneCallback {
  void onDone();
}
