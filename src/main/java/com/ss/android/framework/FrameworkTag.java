/*
 * Declares FrameworkTag, an empty marker interface with no methods.
 */
package com.ss.android.framework;

public interface FrameworkTag {
}
