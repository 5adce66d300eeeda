/*
 * Interface that supplies a target Class. The nested default implementation always returns null.
 */
package com.bytedance.i18n.business.topbuzzBase.service;

public abstract interface HostProvider
{
  public abstract Class<?> getTargetClass();

  public static final class DefaultHostProvider
    implements HostProvider
  {
    @Override
    public final Class<?> getTargetClass()
    {
      return null;
    }
  }
}
