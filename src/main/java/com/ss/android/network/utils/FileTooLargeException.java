package com.ss.android.network.utils;

import java.io.IOException;

/**
 * A download or response body exceeded the allowed size (reported with error code 20).
 */
public class FileTooLargeException extends IOException {
    public FileTooLargeException(String message) {
        super(message);
    }
}
