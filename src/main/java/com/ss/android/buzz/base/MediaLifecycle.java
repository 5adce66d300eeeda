package com.ss.android.buzz.base;

/**
 * releaseMedia has no matching re-acquire method here.
 */
public interface MediaLifecycle {

  /**
   * Call of pausing media view
   */
  void pauseMedia();

  /**
   * Call of resume media view
   */
  void resumeMedia();

  /**
   * Release the media
   */
  void releaseMedia();
}
