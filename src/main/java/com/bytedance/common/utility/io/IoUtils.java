/*
 * Closes any Closeable without throwing: null is skipped, and any exception from close, runtime
 * ones included, is swallowed.
 */
package com.bytedance.common.utility.io;

import java.io.Closeable;

/**
 * Closes streams, ignoring a failure to close.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
