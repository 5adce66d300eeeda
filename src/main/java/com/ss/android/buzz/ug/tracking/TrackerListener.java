/*
 * Empty interface with no members; DefaultTrackerListener implements it.
 */
package com.ss.android.buzz.ug.tracking;

public interface TrackerListener {

}
