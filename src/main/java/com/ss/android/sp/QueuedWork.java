/*
 * Collects runnables in a shared list and runs them in batches on a background looper thread
 * created on first use. Producers append to queuedWorks under lock. Message 1 on the handler
 * drains the whole list at once and runs that batch while holding flushLock but not lock. This
 * lets new work be queued while a batch runs, while flushLock ensures batches never overlap.
 */
package com.ss.android.sp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.LinkedList;

public class QueuedWork {
    public static final String TAG = "d";

    /**
     * Lock guarding the handler and the queued work list.
     */
    public static final Object lock = new Object();

    public static Object flushLock = new Object();

    public static final LinkedList<Runnable> pendingRunnables = new LinkedList<>();

    /**
     * handler which can deal with message runnables
     */
    public static Handler handler = null;

    /**
     * Runnables waiting for be executed
     */
    public static final LinkedList<Runnable> queuedWorks = new LinkedList<>();

    public static boolean enabled = true;

    public static final IntBucket buffer = new IntBucket(16);

    public static int counter = 0;

    /**
     * used for check if it has works in queue
     *
     * @return true if works existed
     */
    public static boolean hasQueuedWork() {
        synchronized (lock) {
            return !queuedWorks.isEmpty();
        }
    }

    /**
     * @return handler which can deal with message runnables
     */
    public static Handler getHandler() {
        synchronized (QueuedWork.lock) {
            if (handler == null) {
                // Created only on first use and never stopped; every later call returns the same
                // handler.
                HandlerThread handlerThread = new HandlerThread("queued-work-looper", Process.THREAD_PRIORITY_FOREGROUND);
                handlerThread.start();
                handler = new QueuedWorkHandler(handlerThread.getLooper());
            }
            return handler;
        }
    }

    public static final class QueuedWorkHandler extends Handler {
        public QueuedWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                synchronized (QueuedWork.flushLock) {
                    LinkedList<Runnable> queuedWorksClone;
                    synchronized (QueuedWork.lock) {
                        // Snapshotting then clearing under the lock hands the batch over
                        // atomically, and dropping pending message 1 avoids a second flush for
                        // work already captured.
                        queuedWorksClone = (LinkedList<Runnable>) queuedWorks.clone();
                        queuedWorks.clear();

                        QueuedWork.getHandler().removeMessages(1);
                    }
                    if (queuedWorksClone.size() > 0) {
                        for (Runnable runnable : queuedWorksClone) {
                            // Runs outside lock, so a runnable that queues more work does not
                            // deadlock; that new work waits for a later message 1.
                            runnable.run();
                        }
                    }
                }
            }
        }
    }
}
