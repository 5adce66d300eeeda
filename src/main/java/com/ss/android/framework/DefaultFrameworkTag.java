/*
 * Empty final class that implements the FrameworkTag marker interface.
 */
package com.ss.android.framework;

public final class DefaultFrameworkTag implements FrameworkTag {
}
