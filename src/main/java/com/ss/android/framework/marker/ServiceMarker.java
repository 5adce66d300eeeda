/*
 * Marker interface with no methods and no declared members.
 */
package com.ss.android.framework.marker;

public interface ServiceMarker {
}
