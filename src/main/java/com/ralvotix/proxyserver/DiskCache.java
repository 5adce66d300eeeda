package com.ralvotix.proxyserver;

import java.io.File;

/**
 * Unbounded file cache: one file per key in dir.
 */
public class DiskCache {
    public final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public File getFile(String key) {
        return new File(dir, key);
    }
}
