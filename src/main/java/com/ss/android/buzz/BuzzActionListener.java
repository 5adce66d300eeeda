/*
 * Callback contract with one method, onAction, that takes no arguments.
 */
package com.ss.android.buzz;

public interface BuzzActionListener {
    void onAction();
}
