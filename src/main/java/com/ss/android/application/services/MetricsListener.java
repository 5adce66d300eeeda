package com.ss.android.application.services;

/**
 * Service told of a measured feed item: whether it is a video and when it was generated.
 */
public interface MetricsListener {
  void onEvent(boolean isVideo, long generateTime);
}
