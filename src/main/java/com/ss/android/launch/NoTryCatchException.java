package com.ss.android.launch;

/**
 * Checked exception thrown while opening a preference file; callers catch it and fall back.
 */
public class NoTryCatchException extends Exception {
    public NoTryCatchException() {
        super();
    }

    public NoTryCatchException(String message) {
        super(message);
    }

    public NoTryCatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
