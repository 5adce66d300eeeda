package com.bytedance.crash.upload;

import android.util.Log;

import java.util.List;

/** Uploads a crash's log files; this build uploads none, so every upload reports failure. */
public final class AlogUploader {
    private static final AlogUploader instance = new AlogUploader();

    public static AlogUploader getInstance() {
        return instance;
    }

    public boolean uploadAlog(String aid, String deviceId, String processName, List<String> files) {
        Log.i("AlogUploader", "not uploaded: " + files);
        return false;
    }
}
