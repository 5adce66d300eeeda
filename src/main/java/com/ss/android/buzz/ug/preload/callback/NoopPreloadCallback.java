/*
 * PreloadCallback whose onPreload does nothing at all when invoked.
 */
package com.ss.android.buzz.ug.preload.callback;

public final class NoopPreloadCallback implements PreloadCallback {

  @Override
  public void onPreload() {
    //do nothing
  }
}
