package com.bytedance.common.utility.http;

/** Progress listener of an upload/post request. */
public interface Listener {
    void onProgress(long current, long total);
}
