/*
 * Declares an empty interface with a nested empty class that implements it.
 */
package com.ss.android.uilib;

public interface UiMarker {

    final class UiMarkerImpl implements UiMarker {

    }
}
