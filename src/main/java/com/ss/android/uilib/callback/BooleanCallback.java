/*
 * Callback interface that receives a single boolean value when it changes.
 */
package com.ss.android.uilib.callback;

public interface BooleanCallback {
    void onChanged(boolean value);
}
