/*
 * Singleton that exposes a static HashMap from StorageModule to ImageLoader.
 */
package com.bytedance.i18n.business.storagemaster.cache;

import java.util.HashMap;

import com.loader.core.ImageLoader;
import com.bytedance.i18n.business.storagemaster.interfaces.StorageModule;

public final class StorageCache
{
  public static final StorageCache INSTANCE = new StorageCache();
  /**
   * A plain HashMap has no synchronization, so concurrent access needs outside locking. Keys match
   * by StorageModule's equals and hashCode.
   */
  public static final HashMap<StorageModule, ImageLoader> moduleCache = new HashMap<>();
}
