package com.bytedance.crash.runtime;

import android.util.Log;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.util.PathUtils;

import java.io.File;
import java.util.Map;

/** Upload side of the crash reporter: this build uploads nothing and logs what it would send. */
public final class CrashUploader {
    private static volatile CrashUploader instance;
    /** Where the device id is kept once known. */
    public final File deviceIdFile;

    private CrashUploader() {
        deviceIdFile = new File(PathUtils.getCrashDir(CrashManager.applicationContext), "did");
    }

    public static CrashUploader getInstance() {
        if (instance == null) {
            synchronized (CrashUploader.class) {
                if (instance == null) {
                    instance = new CrashUploader();
                }
            }
        }
        return instance;
    }

    /** The status report with the given params. */
    public void upload(Map<String, Object> params) {
        Log.i("CrashUploader", "status " + params);
    }
}
