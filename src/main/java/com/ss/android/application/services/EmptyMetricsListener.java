/*
 * MetricsListener whose onEvent ignores the video flag and generation time it receives.
 */
package com.ss.android.application.services;

public final class EmptyMetricsListener implements MetricsListener {
  @Override
  public void onEvent(boolean isVideo, long generateTime) {
  }
}
