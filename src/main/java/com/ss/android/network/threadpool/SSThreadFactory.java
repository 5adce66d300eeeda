/*
 * A ThreadFactory that names threads "prefix-N" and sets the Android scheduling priority inside
 * each thread as it starts.
 */
package com.ss.android.network.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class SSThreadFactory implements ThreadFactory {

    /**
     * Static, so numbering is shared by every factory. Two factories with prefixes "a" and "b" can
     * give "a-1" and then "b-2".
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(0);
    public String namePrefix;
    /**
     * NORMAL makes no priority call, so the thread keeps its default.
     */
    public SSThreadPriority priority = SSThreadPriority.NORMAL;

    public SSThreadFactory(String namePrefix) {
        super();
        this.namePrefix = namePrefix;
    }

    public SSThreadFactory(String namePrefix, SSThreadPriority priority) {
        super();
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        String name = namePrefix + '-' + threadCounter.incrementAndGet();
        return new Thread(runnable, name) {
            @Override
            public final void run() {
                // setThreadPriority with one argument applies to the calling thread, so it must
                // run here on the new thread and not in newThread.
                if (SSThreadFactory.this.priority == SSThreadPriority.LOW) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } else if (SSThreadFactory.this.priority == SSThreadPriority.HIGH) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
                }
                super.run();
            }
        };
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
