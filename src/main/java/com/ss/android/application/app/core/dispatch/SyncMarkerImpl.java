/*
 * Empty implementation of the SyncMarker marker interface, with no members of its own.
 */
package com.ss.android.application.app.core.dispatch;

public final class SyncMarkerImpl implements SyncMarker {
}
