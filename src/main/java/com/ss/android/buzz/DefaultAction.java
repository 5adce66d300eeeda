/*
 * Singleton BuzzCoverEnv implementation that adds no members of its own.
 */
package com.ss.android.buzz;

public final class DefaultAction implements BuzzCoverEnv {
    public static final DefaultAction INSTANCE = new DefaultAction();
}
