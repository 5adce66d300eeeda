// Stand-in for the video engine SDK's TTVideoEngine (not on the class path): keeps the keys of
// pending data-loader preload tasks so cancel calls act on them; no media work is done.
package com.ss.ttvideoengine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TTVideoEngine {
    private static final Set<String> sPreloadTasks = Collections.synchronizedSet(new HashSet<String>());

    public static void cancelPreloadTask(String key) {
        if (key != null) {
            sPreloadTasks.remove(key);
        }
    }

    public static void cancelAllPreloadTasks() {
        sPreloadTasks.clear();
    }
}
