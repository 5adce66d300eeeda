/*
 * Holds only an empty nested Callback interface with no methods.
 */
package com.ss.android.utils.app;

public final class LocaleCallbacks {

    public interface Callback {
    }
}
