/*
 * Lazily created holder, one per process, of a single-thread executor, so submitted tasks run one
 * at a time in submission order.
 */
package com.bytedance.ies.polling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public static volatile ThreadPoolManager instance;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        // Double-checked locking; the volatile field lets the outer check see a fully built
        // instance.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }
}
