/*
 * Argument guard that throws NullPointerException with the given message when reference is null.
 */
package com.ss.android.article.searchwordsdk.util;

public final class Checks {
    public static void checkNotNull(Object reference, String errMsg) {
        if (reference == null) {
            throw new NullPointerException(errMsg);
        }
    }
}
