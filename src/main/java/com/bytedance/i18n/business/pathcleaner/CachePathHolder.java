/*
 * PathHolder subclass of BaseCacheRoot with no added members, shared through the single INSTANCE.
 */
package com.bytedance.i18n.business.pathcleaner;

import com.bytedance.cleaner.BaseCacheRoot;

public final class CachePathHolder
  extends BaseCacheRoot.PathHolder
{
  public static final CachePathHolder INSTANCE = new CachePathHolder();
}
