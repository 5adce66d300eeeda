// Stand-in for the video engine SDK's data loader helper (not on the class path): the progress
// record of a data loader task.
package com.ss.ttvideoengine;

public class DataLoaderHelper {
    /** A task's progress: its type (2: preload) and key. */
    public static class DataLoaderTaskProgressInfo {
        public int mTaskType;
        public String mKey;
    }

    private static final DataLoaderHelper INSTANCE = new DataLoaderHelper();

    public static DataLoaderHelper getDataLoader() {
        return INSTANCE;
    }

    /** Queues a preload of size bytes of url under key (the engine's task list). */
    public void addTask(String key, String videoId, String url, long size) {
        TTVideoEngine.addTask(key, videoId, url, size);
    }
}
