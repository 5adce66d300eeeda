package com.ss.android.application.app.lifecycle.files;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes what dir contains but keeps dir itself. Without recursive only the plain files
     * directly inside are deleted; with it sub-directories go too. A null or missing dir is
     * ignored.
     */
    public static void clearDirectory(File dir, boolean recursive) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    deleteDirectory(child);
                }
            } else {
                child.delete();
            }
        }
    }

    /**
     * Deletes dir with everything in it; a plain file is simply deleted.
     */
    public static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            clearDirectory(dir, true);
        }
        dir.delete();
    }
}
