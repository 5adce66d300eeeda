package com.ss.android.deviceregister.core.cache.internal;

/**
 * Where the device register's code hides a name behind an encoded string. The string is not
 * decoded here: the encoded form is used as the name itself.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
