/*
 * Empties the framework QueuedWork pending-finisher queue, which it reaches by reflection on first
 * use. clearPendingWork looks the queue up once and caches it in a static field, then clears it on
 * every call; its label argument is not used. If the class or field cannot be found or read, the
 * queue stays null and clearing does nothing.
 */
package com.ss.android.application.app.core.util.hook.mainthread;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueuedWorkHelper {
    /**
     * Set after the first lookup whether or not the lookup succeeded, so a failed lookup is never
     * tried again.
     */
    public static boolean initialized;
    public static String queuedWorkClassName = "android.app.QueuedWork";
    public static String pendingFinishersFieldName = "sPendingWorkFinishers";
    public static ConcurrentLinkedQueue<Runnable> pendingFinishers;

    // Looks up the framework's pending finisher queue by reflection.
    public static void initPendingFinishers() {
        try {
            Field declaredField = Class.forName(queuedWorkClassName).getDeclaredField(pendingFinishersFieldName);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // The field is static, hence get(null); a value that is not a queue makes the cast
                // throw, which is caught below and leaves the queue null.
                pendingFinishers = (ConcurrentLinkedQueue<Runnable>) declaredField.get(null);
            }
        } catch (Exception unused) {
        }
    }

    public static void clearPendingWork(String str) {
        if (!initialized) {
            initPendingFinishers();
            initialized = true;
        }
        ConcurrentLinkedQueue<Runnable> concurrentLinkedQueue = pendingFinishers;
        if (concurrentLinkedQueue != null) {
            concurrentLinkedQueue.clear();
        }
    }
}
