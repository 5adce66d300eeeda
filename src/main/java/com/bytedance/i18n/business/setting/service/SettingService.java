/*
 * Interface with one refresh method that takes no arguments and returns nothing.
 */
package com.bytedance.i18n.business.setting.service;

public abstract interface SettingService
{
  public abstract void refresh();
}
