/*
 * Interface with one method that returns a SubscribeListener.
 */
package com.bytedance.i18n.business.subscribe.service;

import com.ss.android.application.subscribe.SubscribeListener;

public abstract interface SubscribeService
{
  public abstract SubscribeListener getAccount();
}
