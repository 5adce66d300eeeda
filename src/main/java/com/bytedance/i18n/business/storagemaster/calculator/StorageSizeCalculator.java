/*
 * Adds the byte sizes of the external cache directory and the internal data directory and reports
 * the total in whole megabytes.
 */
package com.bytedance.i18n.business.storagemaster.calculator;

import android.content.Context;

import com.bytedance.i18n.business.storagemaster.util.FileUtils2;
import com.bytedance.i18n.business.storagemaster.util.StoragePathUtils;

public final class StorageSizeCalculator
{
  public static final StorageSizeCalculator INSTANCE = new StorageSizeCalculator();

  public final int getStorageUsedMb(Context context)
  {
    long externalCacheSize = FileUtils2.getPathSize(StoragePathUtils.INSTANCE.getExternalCacheDirPath(context));
    long internalDataSize = FileUtils2.getPathSize(StoragePathUtils.INSTANCE.getInternalDataDir(context));
    // Integer division truncates the result. For example, 3 MiB plus 1.5 MiB gives 4. A missing
    // directory adds -1 bytes, which still rounds to 0 here.
    return (int)((internalDataSize + externalCacheSize) / 1024L / 1024L);
  }
}
