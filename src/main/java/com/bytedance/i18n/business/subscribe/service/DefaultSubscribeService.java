/*
 * SubscribeService implementation whose getAccount builds a new EmptySubscribeListener on every
 * call.
 */
package com.bytedance.i18n.business.subscribe.service;

import com.ss.android.application.subscribe.EmptySubscribeListener;
import com.ss.android.application.subscribe.SubscribeListener;

public final class DefaultSubscribeService
  implements SubscribeService
{
  @Override
  public final SubscribeListener getAccount()
  {
    return new EmptySubscribeListener();
  }
}
