// Stand-in for the video engine SDK's TTVideoEngine (not on the class path): keeps the keys of
// pending data-loader preload tasks so cancel calls act on them; no media work is done.
package com.ss.ttvideoengine;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TTVideoEngine {
    private static final Set<String> sPreloadTasks = Collections.synchronizedSet(new HashSet<String>());

    private static volatile boolean sDataLoaderStarted;
    private static volatile DataLoaderListener sDataLoaderListener;

    /** The listener that the data loader reports task progress to. */
    public static void setDataLoaderListener(DataLoaderListener listener) {
        sDataLoaderListener = listener;
    }

    public static void startDataLoader(Context context) {
        sDataLoaderStarted = true;
    }

    /**
     * Queues a preload of size bytes of url under key.
     */
    public static void addTask(String key, String videoId, String url, long size) {
        if (key != null) {
            sPreloadTasks.add(key);
        }
    }

    /**
     * Queues a preload of size bytes of url into the file at path, under key.
     */
    public static void addTask(String url, String key, long size, String path) {
        if (key != null) {
            sPreloadTasks.add(key);
        }
    }

    public static void cancelPreloadTask(String key) {
        if (key != null) {
            sPreloadTasks.remove(key);
        }
    }

    public static void cancelAllPreloadTasks() {
        sPreloadTasks.clear();
    }
}
