// Stand-in for the APM SDK's storage size helpers.
package com.bytedance.apm.util;

import android.content.Context;

import java.io.File;

public final class DirectorySizes {
    private DirectorySizes() {
    }

    /** Total size in bytes of the files under a file or directory; 0 when it does not exist. */
    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) return 0L;
        if (file.isFile()) return file.length();
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getDirectorySize(child);
        }
        return size;
    }

    /** Size of the app's private data directory (the parent of its files dir). */
    public static long getInternalDataSize(Context context) {
        return getDirectorySize(context.getFilesDir().getParentFile());
    }

    /** Size of the app's private external directory; 0 when there is none. */
    public static long getExternalDataSize(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? 0L : getDirectorySize(dir.getParentFile());
    }
}
