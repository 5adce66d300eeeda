package com.bytedance.i18n.business.framework.init.service;

/**
 * Groups the deep link factory and the extended navigator.
 */
public interface NavigationProvider {
  /**
   * Gets deep link intent factory.
   *
   * @return Intent factory
   */
  DeepLinkIntentFactory getDeepLinkFactory();

  /**
   * Gets activity navigator.
   *
   * @return Activity navigator
   */
  ActivityNavigatorExt getNavigator();
}
