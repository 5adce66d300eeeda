/*
 * ShareDoneCallback whose onDone does nothing when it is called.
 */
package com.ss.android.application.share.service;

public final class NoOpShareDoneCallback implements ShareDoneCallback {
  @Override
  public void onDone() {
  }
}
