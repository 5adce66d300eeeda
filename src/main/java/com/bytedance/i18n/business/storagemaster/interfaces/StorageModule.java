/*
 * Interface for a module that names itself, reports its size and clears itself.
 */
package com.bytedance.i18n.business.storagemaster.interfaces;

public abstract interface StorageModule
{
  public abstract void clear();

  public abstract StorageModuleName getModuleName();

  public abstract long getSize();
}
