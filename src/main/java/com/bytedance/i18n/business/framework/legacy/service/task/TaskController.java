package com.bytedance.i18n.business.framework.legacy.service.task;

/**
 * Controller for tasks.
 */
public interface TaskController {

  long getDuration();

  boolean isActive();

  /**
   * Adds a ProgressListener
   */
  void addListener(ProgressListener progress);

  /**
   * Removes a ProgressListener
   */
  void removeListener(ProgressListener progress);

  void cancel();

  int getState();

  void setTimeout(long timeout);

  /**
   * Progress is reported as an int, while the total is a long.
   */
  interface ProgressListener {

    /**
     * Progress Callback
     */
    void onProgress(int progress, long total);
  }
}
