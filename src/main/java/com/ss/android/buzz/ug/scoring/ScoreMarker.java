/*
 * Empty marker interface declaring no methods or constants at all.
 */
package com.ss.android.buzz.ug.scoring;

public interface ScoreMarker {

}
