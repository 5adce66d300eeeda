package com.bytedance.crash.util;

import android.content.Context;

import java.io.File;

/** Folders of the crash reporter under the app's files folder. */
public final class PathUtils {
    private PathUtils() {
    }

    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "npth");
    }

    /** Crash records for the log files and their packed archives. */
    public static File getAlogCacheDir(Context context) {
        return new File(getCrashDir(context), "alogCrash");
    }
}
