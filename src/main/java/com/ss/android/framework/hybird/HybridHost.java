/*
 * Marker interface with no members; the bridge handler keeps its host weakly as this type.
 */
package com.ss.android.framework.hybird;

public interface HybridHost {
}
