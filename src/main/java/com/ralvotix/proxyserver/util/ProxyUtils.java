package com.ralvotix.proxyserver.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor and parsing helpers of the proxy.
 */
public final class ProxyUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ProxyUtils() {
    }

    public static void runAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
