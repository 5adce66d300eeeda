package com.ss.android.buzz.ug.preload.callback;

/**
 * The callback marker of preload.
 */
public interface PreloadCallback {

  /**
   * No return value; implementations start their own work and report nothing back to the caller.
   */
  void onPreload();
}
