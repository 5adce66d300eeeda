package com.bytedance.i18n.business.framework.init.service;

/**
 * Framework service lookup; any getter may return null, so callers must check results before use.
 */
public interface FrameworkServices {
  /**
   * Initializes framework services.
   */
  void init();

  /**
   * Gets position.
   *
   * @return An instance of {@link PositionHolder} or null
   */
  PositionHolder getPosition();

  /**
   * Gets title.
   *
   * @return Title
   */
  String getTitle();

  /**
   * Gets container.
   *
   * @return An instance of {@link ActivityContainer} or null
   */
  ActivityContainer getContainer();

  /**
   * Gets navigation provider.
   *
   * @return An instance of {@link NavigationProvider} or null
   */
  NavigationProvider getNavigationProvider();

  /**
   * Gets navigator.
   *
   * @return An instance of {@link ActivityNavigator} or null
   */
  ActivityNavigator getNavigator();
}
