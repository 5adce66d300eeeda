/*
 * Sink for thrown errors and free-form text messages.
 */
package com.ss.android.utils;

public interface Logger {

    void logError(Throwable throwable);

    void logMessage(String message);
}
