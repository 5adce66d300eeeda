/*
 * Empty marker interface with no methods, implemented here by SyncMarkerImpl.
 */
package com.ss.android.application.app.core.dispatch;

public interface SyncMarker {
}
