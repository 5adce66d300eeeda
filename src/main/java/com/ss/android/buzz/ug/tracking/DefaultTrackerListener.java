/*
 * Member-less implementation of TrackerListener, adding no behavior at all.
 */
package com.ss.android.buzz.ug.tracking;

public final class DefaultTrackerListener implements TrackerListener {

}
