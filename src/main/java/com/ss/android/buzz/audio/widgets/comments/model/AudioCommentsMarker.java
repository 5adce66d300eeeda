/*
 * Empty marker interface for audio comments; it declares no members.
 */
package com.ss.android.buzz.audio.widgets.comments.model;

public interface AudioCommentsMarker {

}
