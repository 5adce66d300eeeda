/*
 * Media view control covering playing and focus queries, loop and mute setters, and pause and
 * resume.
 */
package com.ss.android.buzz.base;

public interface MediaViewController {

  boolean isMediaPlaying();

  void setLoopingByActivityFunction(boolean loop);

  void setMuteByActivityFunction(boolean mute);

  void pauseMedia2();

  void resumeMedia2();

  boolean getIsMediaViewFocusing();
}
