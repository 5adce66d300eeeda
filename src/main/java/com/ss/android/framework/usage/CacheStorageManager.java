/*
 * Implements the cache manager contract with plain file system and platform calls. clearCache is
 * the main path: it refreshes the keep list held in CacheCleanService and gathers the internal
 * cache, code cache and external cache directories into one list. It then deletes each tree while
 * skipping kept paths, and finally releases the video preload cache. The other methods measure
 * things for callers: the size of a file tree, total and free space on the data partition, total
 * device memory and, by reflection, package storage statistics.
 */
package com.ss.android.framework.usage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager;
import com.bytedance.i18n.business.framework.legacy.service.cache.CacheSize;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.video.api.VideoPreloader;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.utils.kit.LogConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheStorageManager implements CacheManager {
    public static final String TAG = CacheStorageManager.class.getSimpleName();

    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final CacheSize getCacheSize() {
        // Measures the whole partition that holds app data, not only the cache directories.
        return getStorageInfo(Environment.getDataDirectory());
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final long getFileSize(File f) {
        // A missing path counts as zero bytes, and a plain file is its own length.
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        try {
            // Walks the tree with a list used as a stack instead of recursion, so deep trees
            // cannot overflow the call stack; directories themselves add no bytes.
            List<File> pending = new ArrayList<>();
            collectChildren(pending, f);
            while (!pending.isEmpty()) {
                File current = pending.remove(pending.size() - 1);
                if (current.isDirectory()) {
                    collectChildren(pending, current);
                } else {
                    size += current.length();
                }
            }
            return size;
        } catch (Exception e) {
            // -1 marks a failed walk, which keeps it apart from the 0 returned for a missing path.
            return -1;
        }
    }

    public final CacheSize getStorageInfo(File path) {
        CacheSize result = new CacheSize();
        if (path == null) {
            return result;
        }
        try {
            // Any exception from StatFs is swallowed, and the result is returned as filled so far.
            StatFs statFs = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // cacheBytes receives the partition's total size and dataBytes the bytes available
                // to the app.
                result.cacheBytes = statFs.getTotalBytes();
                result.dataBytes = statFs.getAvailableBytes();
            } else {
                // Widening to long before multiplying avoids int overflow: 1,000,000 blocks of
                // 4096 bytes is 4,096,000,000, which is above the int maximum of 2,147,483,647.
                result.cacheBytes = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
                result.dataBytes = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
            }
            // Clamps free space so it never exceeds the total.
            if (result.dataBytes > result.cacheBytes) {
                result.dataBytes = result.cacheBytes;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Synchronized so two cleans on this instance cannot delete from the same trees at once.
     */
    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final synchronized boolean clearCache(Context context) {
        boolean success;
        success = true;
        try {
            // The keep list must be filled before deletion begins, because deleteExcluding reads
            // it live.
            CacheCleanService.addDefaultCachePaths(context);
            List<File> pendingDelete = new ArrayList<>();
            selectDeletableFiles(context, pendingDelete);
            selectKeptFiles(context, pendingDelete);
            for (File f : pendingDelete) {
                // The non-short-circuit & keeps deleting the remaining entries after one fails,
                // while any failure turns the result false.
                success = deleteExcluding(f, CacheCleanService.cachePaths) & success;
            }
            // The video cache is released only after file deletion; a failure here, or any earlier
            // throwable, is reported and makes the result false.
            VideoPreloader videoCache = ServiceRegistry.getFirst(VideoServiceProvider.class).getVideoCache();
            videoCache.release();
            videoCache.stopProxy();
        } catch (Throwable th) {
            ExceptionReporter.reportException(th);
            success = false;
        }
        return success;
    }

    // Returns the total device memory in bytes, or 0 if it cannot be read.
    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final long computeCacheSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // From API 16 the total comes straight from MemoryInfo; older devices parse /proc/meminfo
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return memoryInfo.totalMem;
        }
        BufferedReader bufferedReader = null;
        try {
            Pattern pattern = Pattern.compile("\\d+");
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        // MemTotal is given in kilobytes: the line "MemTotal: 2048 kB" matches
                        // 2048 and returns 2,097,152 bytes.
                        return Long.valueOf(matcher.group()) * 1024L;
                    }
                }
            }
            // Having no MemTotal line, or one without digits, yields 0.
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // The reader is closed on every path, including the early return from inside the loop.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                    LogConfig.isLoggable();
                }
            }
        }
    }

    public static void collectChildren(List<File> pending, File f) {
        File[] children = f.listFiles();
        // listFiles returns null for a non-directory or an unreadable one, and then nothing is
        // added.
        if (children != null && children.length > 0) {
            Collections.addAll(pending, children);
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final List<File> selectDeletableFiles(Context context, List<File> preset) {
        // Appends to the caller's list when one is given, so clearCache can chain several
        // selectors into the same list.
        if (preset == null) {
            preset = new ArrayList<>();
        }
        preset.add(context.getCacheDir());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The code cache directory exists only from API 21.
            preset.add(context.getCodeCacheDir());
        }
        return preset;
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final void requestPackageStats(Context context, IPackageStatsObserver observer) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageSizeInfo is looked up by reflection; on success the method returns at once
            // and the failure callback below is skipped.
            PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class).invoke(pm, AppConfig.hostSuffix, observer);
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            // Each of the three caught reflection failures ends here, telling the observer the
            // request failed with null stats so that it still gets a callback.
            observer.onGetStatsCompleted(null, false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager
    public final List<File> selectKeptFiles(Context context, List<File> preset) {
        if (preset == null) {
            preset = new ArrayList<>();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The array can hold null entries for unavailable volumes; deleteExcluding treats
                // a null file as already gone.
                File[] files = context.getExternalCacheDirs();
                if (files != null) {
                    Collections.addAll(preset, files);
                }
            } catch (Exception e) {
                // If the multi-volume call throws, falls back to the primary external cache
                // directory.
                File f = context.getExternalCacheDir();
                if (f != null) {
                    preset.add(f);
                }
            }
        } else {
            File f2 = context.getExternalCacheDir();
            if (f2 != null) {
                preset.add(f2);
            }
        }
        File picture = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (picture != null) {
            // .fcaches sits beside the DCIM directory, inside the app's external files area.
            preset.add(new File(picture.getParentFile(), ".fcaches"));
        }
        return preset;
    }

    public final boolean deleteExcluding(File f, Set<String> excluded) {
        // A null or missing file counts as already deleted. The root itself is never checked
        // against excluded; only its descendants are.
        if (f == null || !f.exists()) {
            return true;
        }
        if (f.isFile()) {
            return f.delete();
        }
        try {
            List<File> pendingDelete = new ArrayList<>();
            // Paths that could not be deleted, and directories whose remaining children are all
            // excluded or already settled. Rescans of their parents skip them, so they are not
            // queued again.
            Set<String> deleted = new HashSet<>();
            // A root whose children are all excluded queues nothing and is recorded as settled, so
            // the loop below does nothing.
            if (collectDeletable(pendingDelete, f, excluded, deleted) == 0) {
                deleted.add(f.getPath());
            }
            boolean success = true;
            while (!pendingDelete.isEmpty()) {
                // Example: root D holds files a and b and a kept file k. collectDeletable queues
                // [D, a, b]; b and a are popped and deleted. D then comes back with only k left,
                // collectDeletable queues nothing and returns 0, so D is marked settled and stays
                // on disk.
                File current = pendingDelete.remove(pendingDelete.size() - 1);
                if (!excluded.contains(current.getPath())) {
                    if (current.isFile()) {
                        // A failed delete is recorded so the parent's rescan does not queue this
                        // file again, which would loop forever.
                        if (!current.delete()) {
                            success = false;
                            deleted.add(current.getPath());
                        }
                    } else {
                        String[] children = current.list();
                        // An empty directory, including one emptied by earlier pops, is deleted; a
                        // non-empty one is rescanned.
                        if (children == null || children.length == 0) {
                            if (!current.delete()) {
                                success = false;
                                deleted.add(current.getPath());
                            }
                        } else if (collectDeletable(pendingDelete, current, excluded, deleted) == 0) {
                            deleted.add(current.getPath());
                        }
                    }
                }
            }
            return success;
        } catch (Exception e) {
            // Any exception during the walk reports failure; files already deleted stay deleted.
            return false;
        }
    }

    /**
     * Queues the deletable children of f, skipping excluded paths (excluded may be null) and paths
     * already in deleted. Returns 0 when nothing was queued, otherwise the number queued plus one
     * for f itself.
     */
    public static int collectDeletable(List<File> pending, File f, Set<String> excluded, Set<String> deleted) {
        File[] children = f.listFiles();
        int childCount = 0;
        if (children != null && children.length > 0) {
            int collectCount = 0;
            for (File child : children) {
                if ((excluded == null || !excluded.contains(child.getPath())) && !deleted.contains(child.getPath())) {
                    pending.add(child);
                    collectCount++;
                }
            }
            childCount = collectCount;
        }
        if (childCount <= 0) {
            return childCount;
        }
        // Queue the directory below its children so it is revisited after them.
        pending.add(pending.size() - childCount, f);
        return childCount + 1;
    }
}
