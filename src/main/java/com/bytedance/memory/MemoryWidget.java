/*
 * Watches Java heap use on its own handler thread: start sets up the thread once, and a
 * self-reposting runnable calls checkHeap every configured interval, the first one interval after
 * start.
 */
package com.bytedance.memory;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.apm.MemoryEventListener;
import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.memory.storage.StorageListener;
import com.bytedance.services.apm.api.IWidget;

/**
 * APM widget that checks the Java heap at a fixed interval and sends "reach_top_java" to the APM's
 * memory event listener each time the heap is found full.
 */
public final class MemoryWidget implements IWidget {
    public static final String EVENT_REACH_TOP_JAVA = "reach_top_java";

    private final MemoryWidgetConfig config;
    private final StorageListener storageListener;
    /**
     * Null until start; non-null marks the widget as started.
     */
    private Handler handler;

    public MemoryWidget(MemoryWidgetConfig config, StorageListener storageListener) {
        this.config = config;
        this.storageListener = storageListener;
    }

    @Override
    public boolean isOnlyMainProcess() {
        return config.isOnlyMainProcess();
    }

    /** Starts the periodic check once; later calls do nothing. */
    @Override
    public synchronized void start(Context context) {
        if (handler != null) return;
        HandlerThread thread = new HandlerThread("memory_widget");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkHeap();
                // Re-posted after the check, so the gap is the interval plus the check's run time;
                // an exception from checkHeap skips this post and ends the loop.
                handler.postDelayed(this, config.getCheckIntervalMs());
            }
        }, config.getCheckIntervalMs());
    }

    private void checkHeap() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free: a total of 200 MB with 50 MB free gives 150 MB.
        long used = runtime.totalMemory() - runtime.freeMemory();
        // With a max of 256 MB and a rate of 0.5 the bar is 128 MB, so 150 MB reports; the event
        // repeats at every check while the heap stays at or above it.
        if (used < runtime.maxMemory() * config.getHeapFullRate()) return;
        ApmStartConfig startConfig = ApmDelegate.getInstance().startConfig;
        MemoryEventListener listener = startConfig != null ? startConfig.memoryEventListener : null;
        if (listener != null) listener.onEvent(EVENT_REACH_TOP_JAVA);
    }
}
