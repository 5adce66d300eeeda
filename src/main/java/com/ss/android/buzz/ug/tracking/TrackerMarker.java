/*
 * Empty marker interface; DefaultTrackerMarker implements it without members.
 */
package com.ss.android.buzz.ug.tracking;

public interface TrackerMarker {

}
