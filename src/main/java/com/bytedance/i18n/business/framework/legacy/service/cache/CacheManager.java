/*
 * Declares the operations of a cache service: measuring the cache and single files, requesting
 * package statistics through an observer, clearing the cache, and splitting a file list into files
 * to delete and files to keep. Implementations may return sizes either as a long or as a
 * CacheSize.
 */
package com.bytedance.i18n.business.framework.legacy.service.cache;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;

import java.io.File;
import java.util.List;

public interface CacheManager {
    boolean clearCache(Context context);

    long computeCacheSize(Context context);

    CacheSize getCacheSize();

    long getFileSize(File file);

    void requestPackageStats(Context context, IPackageStatsObserver observer);

    List<File> selectDeletableFiles(Context context, List<File> files);

    List<File> selectKeptFiles(Context context, List<File> files);
}
