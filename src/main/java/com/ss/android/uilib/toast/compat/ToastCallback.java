/*
 * Empty marker type; ToastContextWrapper only stores a reference to one.
 */
package com.ss.android.uilib.toast.compat;

public interface ToastCallback {
}
