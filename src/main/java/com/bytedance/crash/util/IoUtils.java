/*
 * Closes a Closeable, skipping null and swallowing any IOException from close, for cleanup paths.
 */
package com.bytedance.crash.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
