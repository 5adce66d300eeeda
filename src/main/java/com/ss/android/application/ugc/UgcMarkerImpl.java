package com.ss.android.application.ugc;

/**
 * Implementation for {@link UgcMarker}
 */
public final class UgcMarkerImpl implements UgcMarker {

}
