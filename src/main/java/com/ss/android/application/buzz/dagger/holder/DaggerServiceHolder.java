/*
 * Holds one global, reassignable VideoCacheStore that starts as a new StubProxyCache; INSTANCE
 * itself carries no state.
 */
package com.ss.android.application.buzz.dagger.holder;

import com.ss.android.application.article.video.api.StubProxyCache;
import com.ss.android.application.article.video.api.VideoCacheStore;

public final class DaggerServiceHolder {
  public static final DaggerServiceHolder INSTANCE = new DaggerServiceHolder();

  public static VideoCacheStore service = new StubProxyCache();
}
