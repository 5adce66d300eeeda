/*
 * Declares a predicate that accepts or rejects a single string value.
 */
package com.ss.android.application.app.lifecycle.callback;

public interface StringFilter {
    boolean accept(String simpleName);
}
