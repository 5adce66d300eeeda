/*
 * Sets the static enabled flag only when the event's token is non-zero and equals the static
 * token; any other event is ignored.
 */
package com.ss.android.application.article.setting;

import com.ss.android.application.services.MetricsListener;

public final class ArticleSwitchListener implements MetricsListener {

  public static long token;

  public static boolean enabled;

  @Override
  public void onEvent(boolean enabledState, final long token) {
    if (0L != token && token == ArticleSwitchListener.token) {
      enabled = enabledState;
    }
  }
}
