/*
 * Single-method callback that receives one string through onSuccess.
 */
package com.ss.android.application.app.schema;

public interface SuccessCallback {
    void onSuccess(String str);
}
