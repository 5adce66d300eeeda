/*
 * Empty interface with a nested empty implementing class and no members.
 */
package com.bytedance.i18n.business.topbuzzBase.service;

public abstract interface ServiceMarker
{
  public static final class ServiceMarkerImpl
    implements ServiceMarker
  {
  }
}
