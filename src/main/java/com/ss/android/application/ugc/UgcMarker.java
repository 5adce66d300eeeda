package com.ss.android.application.ugc;

/**
 * Just a marker for the UGC business.
 */
public interface UgcMarker {
}
