/*
 * Keeps one process-wide registry of file cache stores, keyed by full directory path and reached
 * through SingletonHolder.instance. Builder derives a path under the app cache dir, namespaced by
 * the SHA-1 of the manager's cacheDir when that is set. build then returns the store registered
 * for that path, or creates and registers one. setCacheDir releases and drops every registered
 * store whenever the value changes, so stores built before the change are discarded.
 */
package com.ss.android.i18n.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.i18n.cache.base.CacheStore;
import com.ss.android.i18n.cache.impl.FileCacheStore;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache manager
 *
 */
public final class CacheManager {
    /**
     * Maps each full directory path to its store. In this file, writes happen while holding the
     * manager's lock.
     */
    public final Map<String, CacheStore> caches = new ConcurrentHashMap<String, CacheStore>();

    /**
     * When empty, Builder paths get no hashed namespace segment.
     */
    public String cacheDir;

    /**
     * While true, build creates stores that get a memory budget. Only disable changes it, and only
     * to false.
     */
    public boolean enabled = true;

    private CacheManager() {
        cacheDir = "";
    }

    /**
     * Disable the memory part of caches built afterwards<br>
     *
     * Note: caches that were already built are not affected
     *
     * @param disable - ignored, the call always disables
     */
    public synchronized void disable(boolean disable) {
        enabled = false;
    }

    /**
     * Change cache dir<br>
     * Caches built so far are released when the directory changes;
     * the new directory is used in Builder.setDirectory
     *
     * @param dir - cache dir
     */
    synchronized public void setCacheDir(String dir) {
        // TextUtils.equals treats two nulls as equal. An unchanged value keeps every store.
        if (!TextUtils.equals(cacheDir, dir)) {
            Iterator<CacheStore> iterator = caches.values().iterator();
            while (iterator.hasNext()) {
                // Each store is released before it is removed from the map.
                iterator.next().release();
                iterator.remove();
            }

            caches.clear();
        }

        cacheDir = dir;
    }

    public static final class Builder {
        public Context context;
        public String cacheDir;
        /**
         * Defaults are 1000 entries, 100 MiB (104,857,600 bytes) and no age limit.
         */
        public int maxEntries = 1000;
        public long maxSize = 100 * 1024 * 1024;
        public long maxAge = Long.MAX_VALUE;
        public boolean lowMemory;

        public final Builder setDirectory(Context context, String dir) {
            // An empty dir leaves cacheDir unchanged, so build returns null unless cacheDir was
            // set some other way.
            if (!TextUtils.isEmpty(dir)) {
                // With app cache dir /c, dir "img" and an empty manager cacheDir, the path is
                // /c/tbcache/img. If the manager cacheDir is set, its SHA-1 hex is inserted
                // between tbcache and img.
                cacheDir = concat(
                        context.getCacheDir().getPath(),
                        File.separator,
                        TextUtils.isEmpty(SingletonHolder.instance.cacheDir) ?
                                concat("tbcache", File.separator, dir) :
                                concat("tbcache", File.separator, CacheDigest.sha1(SingletonHolder.instance.cacheDir), File.separator, dir));
            }
            this.context = context;

            return this;
        }

        public final CacheStore build() {
            try {
                // A missing directory is reported by printing a stack trace and returning null,
                // not by throwing to the caller.
                if (TextUtils.isEmpty(cacheDir)) {
                    throw new IllegalArgumentException("TextUtils.isEmpty(cacheDir)");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Locking on the manager makes lookup and insert atomic with respect to setCacheDir,
            // so one path never gets two stores.
            synchronized (SingletonHolder.instance) {
            // An existing store is returned unchanged, and this builder's limits are ignored.
            CacheStore store = SingletonHolder.instance.caches.get(cacheDir);
            if (store == null) {
                // The memory-backed variant gets one eighth of the memory class in bytes, e.g. 192
                // MB gives 192*1024*1024/8 = 25,165,824. lowMemory selects it even after disable.
                // Needs the context from setDirectory.
                if (SingletonHolder.instance.enabled || lowMemory) {
                    store = new FileCacheStore(
                            cacheDir,
                            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                                    .getMemoryClass() * 1024 * 1024 / 8,
                            maxEntries, maxSize, maxAge);
                } else {
                    store = new FileCacheStore(cacheDir, maxEntries, maxSize, maxAge);
                }

                SingletonHolder.instance.caches.put(cacheDir, store);
            }

            return store;
            }
        }

        /**
         * Joins the arguments in order; a null argument appends the text "null".
         */
        public static final String concat(String... args) {
            StringBuilder sbr = new StringBuilder();
            for (String arg : args) {
                sbr.append(arg);
            }

            return sbr.toString();
        }
    }

    public static final class SingletonHolder {
        public static CacheManager instance = new CacheManager();
    }
}
