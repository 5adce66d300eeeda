/*
 * Declares a listener that reports whether it can handle a string and receives that string with a
 * SuccessCallback.
 */
package com.ss.android.application.app.schema.service;

import com.ss.android.application.app.schema.SuccessCallback;

public interface SchemaListener {
    void onSchema(String str, SuccessCallback successCallback);

    boolean canHandle(String str);
}
