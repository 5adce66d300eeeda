/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.android.uilib.blur;

public final class DialogListeners {
}
