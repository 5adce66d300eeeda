/*
 * Empty marker interface for audio panels; it declares no members.
 */
package com.ss.android.buzz.audio.callback;

public interface AudioPanelMarker {

}
