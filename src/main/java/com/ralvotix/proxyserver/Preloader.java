package com.ralvotix.proxyserver;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvotix.proxyserver.db.HeaderEntry;
import com.ralvotix.proxyserver.db.VideoHeaderStore;
import com.ralvotix.proxyserver.util.KeyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the first bytes of videos ahead of playback. A full preload (toDiskCache) goes to the
 * plain DiskCache under header flag 1, a capped one to the DiskLruCache under flag 0. Files and
 * stored headers are named by the cache key of the URL (KeyUtils); a running preload can be
 * cancelled by its preload key.
 */
public final class Preloader {
    private static volatile Preloader instance;

    public volatile DiskCache diskCache;
    public volatile DiskLruCache diskLruCache;
    public volatile VideoHeaderStore headerStore;

    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static Preloader getInstance() {
        if (instance == null) {
            synchronized (Preloader.class) {
                if (instance == null) {
                    instance = new Preloader();
                }
            }
        }
        return instance;
    }

    private File cacheFile(boolean toDiskCache, String cacheKey) {
        if (toDiskCache) {
            DiskCache cache = diskCache;
            return cache == null ? null : cache.getFile(cacheKey);
        }
        DiskLruCache lruCache = diskLruCache;
        return lruCache == null ? null : lruCache.getFile(cacheKey);
    }

    /**
     * Starts fetching up to size bytes of url into its cache file; a key already being preloaded
     * is skipped. forceReload drops what is cached instead of resuming it.
     */
    public void preload(final boolean toDiskCache, final boolean forceReload, final int size, final String key, final String url) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url) || tasks.containsKey(key)) {
            return;
        }
        final String cacheKey = KeyUtils.generateKey(url);
        final File file = cacheFile(toDiskCache, cacheKey);
        if (file == null) {
            return;
        }
        final Object[] self = new Object[1];
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                IOException error = null;
                int code = -1;
                try {
                    code = fetch(toDiskCache, forceReload, size, cacheKey, url, file);
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Only this run's own entry: a later preload of the same key keeps its own.
                    tasks.remove(key, self[0]);
                    StatisticsCallback callback = ProxyManager.statisticsCallback;
                    if (callback != null) {
                        callback.onPreloadResult(error == null, url, error);
                        callback.onPreloadRemoved(toDiskCache, error, code, start, System.currentTimeMillis(), url,
                                Uri.parse(url).getHost(), url, key);
                    }
                }
            }
        }, null);
        // Registered before it runs, so a quick finish cannot leave a stale entry behind.
        self[0] = task;
        tasks.put(key, task);
        executor.execute(task);
    }

    private int fetch(boolean toDiskCache, boolean forceReload, int size, String cacheKey, String url, File file) throws IOException {
        int flag = toDiskCache ? 1 : 0;
        if (forceReload && file.exists()) {
            file.delete();
        }
        long offset = file.exists() ? file.length() : 0;
        VideoHeaderStore cachedStore = headerStore;
        HeaderEntry cachedEntry = cachedStore == null || offset == 0 ? null : cachedStore.getEntry(cacheKey, flag);
        if (offset >= size || (cachedEntry != null && offset >= cachedEntry.contentLength)) {
            return 200;
        }
        String range = "bytes=" + offset + "-" + (size == Integer.MAX_VALUE ? "" : String.valueOf(size - 1));
        Request request = new Request.Builder().url(url).header("Range", range)
                .header("Vpwp-Key", cacheKey).header("Vpwp-Flag", String.valueOf(flag)).build();
        Response response = ProxyManager.getClient().newCall(request).execute();
        try {
            int code = response.code();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("preload failed with code " + code);
            }
            // A server that ignores Range answers 200 with the whole body, which then replaces the
            // partial file.
            boolean append = code == 206 && offset > 0;
            long total = totalLength(response, append ? offset : 0);
            VideoHeaderStore store = headerStore;
            if (store != null && total > 0) {
                store.putEntry(new HeaderEntry(cacheKey, flag, response.header("Content-Type"), total));
            }
            long written = append ? offset : 0;
            StatisticsCallback callback = ProxyManager.statisticsCallback;
            byte[] buffer = new byte[8192];
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                int read;
                while (written < size && (read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("preload cancelled");
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    if (callback != null) {
                        callback.onPreloadProgress(toDiskCache, url, (int) written, (int) total);
                    }
                }
            } finally {
                out.close();
            }
            if (callback != null) {
                callback.onPreloadCompleted(toDiskCache, url, (int) written, (int) total);
            }
            DiskLruCache lruCache = diskLruCache;
            if (!toDiskCache && lruCache != null) {
                lruCache.scheduleCleanup();
            }
            return code;
        } finally {
            response.close();
        }
    }

    private static long totalLength(Response response, long offset) {
        String contentRange = response.header("Content-Range");
        if (contentRange != null) {
            int slash = contentRange.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    return Long.parseLong(contentRange.substring(slash + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        ResponseBody body = response.body();
        long length = body == null ? -1 : body.contentLength();
        return length < 0 ? -1 : length + offset;
    }

    /**
     * Stops the preload of key, if one is running.
     */
    public void cancel(String key) {
        if (key == null) {
            return;
        }
        Future<?> task = tasks.remove(key);
        if (task != null) {
            task.cancel(true);
        }
    }

    public void cancelAll() {
        for (String key : tasks.keySet()) {
            cancel(key);
        }
    }

    /**
     * Bytes cached for url in the plain cache (fromDiskCache) or the LRU cache. With
     * completeOnly, a file shorter than its stored length counts as 0.
     */
    public long getCachedSize(boolean fromDiskCache, boolean completeOnly, String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String cacheKey = KeyUtils.generateKey(url);
        File file = cacheFile(fromDiskCache, cacheKey);
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = file.length();
        if (completeOnly) {
            VideoHeaderStore store = headerStore;
            HeaderEntry entry = store == null ? null : store.getEntry(cacheKey, fromDiskCache ? 1 : 0);
            if (entry == null || size < entry.contentLength) {
                return 0;
            }
        }
        return size;
    }
}
