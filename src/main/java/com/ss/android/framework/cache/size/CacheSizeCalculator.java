/*
 * Calculates total cache size on background threads and reports it on the main thread to weakly
 * held progress listeners. getState counts a request and starts a CacheSizeThread, which sums the
 * image cache and, when registered, the UGC cache into cachedSize, clears the shared pendingSize
 * and posts notifyListenersTask to the main handler. That task passes startedCount and
 * getDuration, the summed size, to each listener, then starts another run if the counters differ.
 * requestCount and startedCount are changed only under lock; cancel deletes the image cache
 * directories.
 */
package com.ss.android.framework.cache.size;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bytedance.i18n.business.framework.legacy.service.task.TaskController;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.article.ugc.service.UgcCacheService;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.image.manager.ImageCacheManager;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.collection.WeakSet;

import java.util.concurrent.atomic.AtomicLong;

public final class CacheSizeCalculator implements TaskController, WeakMessageHandler.MessageListener {
    /**
     * Static, so it is shared across instances; getDuration adds it to cachedSize and each
     * finished calculation resets it to 0.
     */
    public static final AtomicLong pendingSize = new AtomicLong();
    public long lastUpdateTime;
    /**
     * Taken from AppEnvironment when the object is built, so that service must already be
     * registered.
     */
    public Context context = ServiceRegistry.getFirstOrNull(AppEnvironment.class).getContext();
    public final Runnable notifyListenersTask = new Runnable() {
        @Override
        public final void run() {
            long duration = CacheSizeCalculator.this.getDuration();
            for (TaskController.ProgressListener progressListener : CacheSizeCalculator.this.listeners) {
                if (progressListener != null) {
                    progressListener.onProgress(CacheSizeCalculator.this.startedCount, duration);
                }
            }
            synchronized (CacheSizeCalculator.this.lock) {
                // Requests arrived while calculating: run once more for the latest one.
                if (CacheSizeCalculator.this.requestCount != CacheSizeCalculator.this.startedCount) {
                    CacheSizeCalculator.this.startedCount = CacheSizeCalculator.this.requestCount;
                    new CacheSizeThread().start();
                }
            }
        }
    };
    public WeakMessageHandler mainHandler = new WeakMessageHandler(Looper.getMainLooper(), this);
    public int requestCount = 0;
    public int startedCount = 0;
    public final AtomicLong cachedSize = new AtomicLong(0L);
    public boolean calculating = false;
    public final Object lock = new Object();
    public final WeakSet<TaskController.ProgressListener> listeners = new WeakSet<>();

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final long getDuration() {
        return this.cachedSize.get() + pendingSize.get();
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final boolean isActive() {
        // True when more than 300000 ms, five minutes, separate now from the time given to
        // setTimeout, in either direction; with the initial 0 it is true.
        return Math.abs(System.currentTimeMillis() - this.lastUpdateTime) > 300000;
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final void cancel() {
        // Removes the internal image cache directory, and the external one only when storage is
        // available. Errors are ignored, and cachedSize keeps its old value until the next
        // calculation.
        Context context = this.context;
        ImageCacheManager manager = ImageCacheManager.Companion.getInstance(context);
        try {
            AppUtils.deleteDirectory(manager.cacheDir, null);
            if (AppUtils.isStorageAvailable()) {
                AppUtils.deleteDirectory(manager.externalCacheDir, null);
            }
        } catch (Exception ignored) {
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final int getState() {
        synchronized (this.lock) {
            // Each call raises requestCount, and a new thread starts when requestCount did not
            // exceed startedCount beforehand. From 0 and 0, a call gives 1 and 1 and starts a
            // thread; a second call during that run finds 1 and 1 again, so it gives 2 and 2 and
            // starts another.
            boolean calculationPending = this.requestCount > this.startedCount;
            this.requestCount++;
            if (!calculationPending) {
                this.startedCount = this.requestCount;
                new CacheSizeThread().start();
            }
            return this.requestCount;
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final void setTimeout(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override // com.ss.android.framework.handler.WeakMessageHandler.MessageListener
    public final void onMessage(Message message) {
        int what = message.what;
    }

    public final class CacheSizeThread extends Thread {
        public CacheSizeThread() {
            super("CacheSizeThread");
        }

        @Override
        public final void run() {
            CacheSizeCalculator.this.calculating = true;
            long cacheSize = ImageCacheManager.Companion.getInstance(CacheSizeCalculator.this.context).getCacheSize();
            UgcCacheService ugcCacheService = ServiceRegistry.getFirstOrNull(UgcCacheService.class);
            if (ugcCacheService != null) {
                cacheSize += ugcCacheService.getCacheSize();
            }
            // cachedSize is set before pendingSize is cleared, and listeners are notified only
            // afterwards on the main looper.
            CacheSizeCalculator.this.cachedSize.set(cacheSize);
            CacheSizeCalculator.pendingSize.set(0);
            CacheSizeCalculator.this.mainHandler.post(CacheSizeCalculator.this.notifyListenersTask);
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final void removeListener(TaskController.ProgressListener progressListener) {
        this.listeners.remove(progressListener);
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.task.TaskController
    public final void addListener(TaskController.ProgressListener progressListener) {
        this.listeners.add(progressListener);
    }
}
