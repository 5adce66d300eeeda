/*
 * Keeps files named by key in one directory under a byte cap. The constructor loads what is
 * already on disk, oldest first. getFile hands out a file per key and counts as a use; callers
 * write the file themselves and then call scheduleCleanup, which waits 10 s on the main thread
 * before running trimToSize on one background thread. trimToSize and clear change the map under
 * the lock, delete files, and report the removed keys after unlocking.
 */
package com.ralvotix.proxyserver;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * File cache capped at maxSize bytes. files is in access order, so trimming drops the least
 * recently used keys first; the eviction listener gets the keys dropped in one pass.
 */
public class DiskLruCache {

    public interface EvictionListener {
        void onEvict(Set<String> keys);
    }

    public final File dir;
    /**
     * The true flag selects access order: get and put move a key to the tail, so iteration starts
     * at the least recently used key, which trimToSize drops first.
     */
    public final LinkedHashMap<String, File> files = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Guards files, which LinkedHashMap does not make thread safe; in access order even a get
     * changes the map.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * 100 MiB, that is 104857600 bytes.
     */
    public volatile long maxSize = 100L * 1024 * 1024;
    public volatile EvictionListener evictionListener;

    /**
     * Trims on the cache executor; posted after writes so several writes share one pass.
     */
    public final Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    trimToSize();
                }
            });
        }
    };

    public DiskLruCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] existing = dir.listFiles();
        if (existing != null) {
            // Oldest first, so files already on disk keep their use order.
            Arrays.sort(existing, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : existing) {
                if (file.isFile()) {
                    files.put(file.getName(), file);
                }
            }
        }
    }

    public void setEvictionListener(EvictionListener listener) {
        this.evictionListener = listener;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        scheduleCleanup();
    }

    public File getFile(String key) {
        lock.lock();
        try {
            // A key not seen yet is registered before its file exists; File.length gives 0 for a
            // missing file, so such an entry weighs nothing in a trim until it is written.
            File file = files.get(key);
            if (file == null) {
                file = new File(dir, key);
                files.put(key, file);
            }
            return file;
        } finally {
            lock.unlock();
        }
    }

    public void scheduleCleanup() {
        // Removing before posting debounces: writes 2 s apart keep pushing the run back, so a
        // single trim follows 10 s after the last of them.
        handler.removeCallbacks(cleanupRunnable);
        handler.postDelayed(cleanupRunnable, 10_000L);
    }

    public void trimToSize() {
        Set<String> evicted = new HashSet<>();
        lock.lock();
        try {
            // Sizes are read from disk on each pass, so bytes written after getFile are counted.
            long total = 0;
            for (File file : files.values()) {
                total += file.length();
            }
            Iterator<Map.Entry<String, File>> it = files.entrySet().iterator();
            // Example: maxSize 100 and files of 40, 50 and 30 bytes in use order give 120; the
            // 40-byte file goes, 80 is under the cap, and the loop stops.
            while (total > maxSize && it.hasNext()) {
                Map.Entry<String, File> eldest = it.next();
                total -= eldest.getValue().length();
                eldest.getValue().delete();
                evicted.add(eldest.getKey());
                it.remove();
            }
        } finally {
            lock.unlock();
        }
        // Read once into a local and called outside the lock, so a slow listener does not hold up
        // getFile.
        EvictionListener listener = evictionListener;
        if (listener != null && !evicted.isEmpty()) {
            listener.onEvict(evicted);
        }
    }

    /**
     * Deletes every cached file; run on the cache executor.
     */
    public void clear() {
        Set<String> evicted;
        lock.lock();
        try {
            evicted = new HashSet<>(files.keySet());
            for (File file : files.values()) {
                file.delete();
            }
            files.clear();
        } finally {
            lock.unlock();
        }
        EvictionListener listener = evictionListener;
        if (listener != null && !evicted.isEmpty()) {
            listener.onEvict(evicted);
        }
    }
}
