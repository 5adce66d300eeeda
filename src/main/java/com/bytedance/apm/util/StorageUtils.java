/*
 * Caches the external storage root directory in a static field after the first lookup, so later
 * calls reuse it.
 */
package com.bytedance.apm.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static final String TAG = "f";
    public static File cachedDir;

    public static File getExternalDir() {
        if (cachedDir == null) {
            cachedDir = Environment.getExternalStorageDirectory();
        }
        return cachedDir;
    }

}
