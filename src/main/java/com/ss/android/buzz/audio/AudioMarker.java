/*
 * Empty marker interface for audio; it declares no members.
 */
package com.ss.android.buzz.audio;

public interface AudioMarker {

}
