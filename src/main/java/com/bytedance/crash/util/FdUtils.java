package com.bytedance.crash.util;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;

/**
 * The process's open file descriptors (/proc/self/fd), read once and kept until reset, so a
 * count and the list taken before a reset describe the same moment.
 */
public final class FdUtils {
    private static File[] fds;

    private FdUtils() {
    }

    private static synchronized File[] snapshot() {
        if (fds == null) {
            File[] files = new File("/proc/self/fd").listFiles();
            fds = files == null ? new File[0] : files;
        }
        return fds;
    }

    public static int getFdCount() {
        return snapshot().length;
    }

    /** What each descriptor points at. */
    public static JSONArray getFdList() {
        JSONArray list = new JSONArray();
        for (File fd : snapshot()) {
            try {
                list.put(fd.getCanonicalPath());
            } catch (IOException e) {
                list.put(fd.getName());
            }
        }
        return list;
    }

    public static synchronized void reset() {
        fds = null;
    }
}
