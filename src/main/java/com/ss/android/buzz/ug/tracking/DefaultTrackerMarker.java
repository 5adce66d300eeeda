/*
 * Member-less implementation of TrackerMarker, adding no behavior at all.
 */
package com.ss.android.buzz.ug.tracking;

public final class DefaultTrackerMarker implements TrackerMarker {

}
