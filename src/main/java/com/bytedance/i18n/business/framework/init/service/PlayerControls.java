package com.bytedance.i18n.business.framework.init.service;

/**
 * Player control and query surface; attach and seek take Object, so implementers must check
 * argument types.
 */
public interface PlayerControls {
  /**
   * Gets player state.
   */
  int getState();

  /**
   * Gets URL.
   */
  String getUrl();

  /**
   * True if player is ready; false otherwise.
   */
  boolean isReady();

  /**
   * True if playing state; false otherwise.
   */
  boolean isPlaying();

  /**
   * Plays player.
   */
  void play();

  /**
   * Pauses player.
   */
  void pause();

  /**
   * Stops player.
   */
  void stop();

  /**
   * Attaches player.
   *
   * @param player Player
   */
  void attach(Object player);

  /**
   * Sets mute state.
   *
   * @param mute Mute state
   */
  void setMuted(boolean mute);

  /**
   * Is muted? True or false.
   */
  boolean isMuted();

  /**
   * Seeks position.
   */
  void seek(Object second);

  /**
   * Gets player duration.
   */
  int getDuration();

  /**
   * Gets player volume.
   */
  int getVolume();

  /**
   * Gets player position.
   */
  int getPosition();

  /**
   * Gets player title.
   */
  String getTitle();

  /**
   * See FontConfig for the values used when its JSON keys are absent.
   */
  FontConfig getFontConfig();
}
