package com.ss.android.socialbase.downloader.e;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the downloader.
 */
public final class ChunkUtils {
    private ChunkUtils() {
    }

    /**
     * Whether dir/name is a file; an empty file counts only with allowEmpty.
     */
    public static boolean fileExists(String dir, String name, boolean allowEmpty) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        return file.isFile() && (allowEmpty || file.length() > 0);
    }
}
