/*
 * Global enabled flag that setEnabledFor changes only when given a nonzero id equal to currentId.
 */
package com.ss.android.application.article.d;

public final class StateGate {
    public static boolean enabled = false;
    public static long currentId = 0;

    public static void setEnabledFor(boolean enabled, long id) {
        if (0 == id) {
            return;
        }
        if (id == currentId) {
            StateGate.enabled = enabled;
        }
    }
}
