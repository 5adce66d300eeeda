/*
 * Singleton that holds a static Application reference, which stays null until assigned.
 */
package com.bytedance.i18n.business.storagemaster;

import android.app.Application;

public final class StorageMaster
{
  public static Application application;
  public static final StorageMaster INSTANCE = new StorageMaster();
}
