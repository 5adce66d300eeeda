/*
 * Callback that receives a success flag together with a message string.
 */
package com.ss.android.buzz.util;

public interface BooleanStringCallback {
    void onResult(boolean success, String message);
}
