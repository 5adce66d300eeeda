/*
 * Singleton SubscribeService that forwards getAccount to an implementation looked up once from
 * ServiceRegistry.
 */
package com.bytedance.i18n.business.subscribe.service;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.subscribe.SubscribeListener;

public final class SubscribeServiceHolder
  implements SubscribeService
{
  public static final SubscribeServiceHolder INSTANCE = new SubscribeServiceHolder();
  /**
   * Resolved during class initialization, before any call to getAccount. If the lookup yields
   * null, getAccount throws a NullPointerException.
   */
  public static final SubscribeService delegate = ServiceRegistry.getFirst(SubscribeService.class);

  @Override
  public final SubscribeListener getAccount()
  {
    return delegate.getAccount();
  }
}
