package com.ss.android.i18n.cache.impl;

import android.util.LruCache;

import com.ss.android.i18n.cache.FileHelper;
import com.ss.android.i18n.cache.base.CacheStore;

import java.io.File;

/**
 * Cache whose entries are files in one directory, limited to maxEntries files, maxSize bytes and
 * maxAge millis, with an optional memory part of memSize bytes in front of it.
 */
public final class FileCacheStore implements CacheStore {
    public final File dir;
    public final int maxEntries;
    public final long maxSize;
    public final long maxAge;
    /**
     * Null when the store was built without a memory part.
     */
    public LruCache<String, Object> memoryCache;

    private final FileHelper fileHelper = new FileHelper();

    public FileCacheStore(String dir, int memSize, int maxEntries, long maxSize, long maxAge) {
        this(dir, maxEntries, maxSize, maxAge);
        if (memSize > 0) {
            memoryCache = new LruCache<>(memSize);
        }
    }

    public FileCacheStore(String dir, int maxEntries, long maxSize, long maxAge) {
        this.dir = new File(dir);
        this.maxEntries = maxEntries;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.dir.mkdirs();
    }

    @Override
    public synchronized void clear() {
        release();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                fileHelper.deleteRecursively(file);
            }
        }
    }

    @Override
    public synchronized void release() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }
}
