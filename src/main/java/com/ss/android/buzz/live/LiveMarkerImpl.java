package com.ss.android.buzz.live;

/**
 * Empty final implementation of LiveMarker that adds no members.
 */
public final class LiveMarkerImpl implements LiveMarker {
}
