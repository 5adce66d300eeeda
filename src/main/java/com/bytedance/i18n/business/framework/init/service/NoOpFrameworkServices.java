/*
 * FrameworkServices implementation that does nothing: init is empty and every getter returns null,
 * so any caller of it receives null from each getter.
 */
package com.bytedance.i18n.business.framework.init.service;

public final class NoOpFrameworkServices implements FrameworkServices {
  @Override public void init() {}

  @Override public PositionHolder getPosition() {
    return null;
  }

  @Override public String getTitle() {
    return null;
  }

  @Override public ActivityContainer getContainer() {
    return null;
  }

  @Override public NavigationProvider getNavigationProvider() {
    return null;
  }

  @Override public ActivityNavigator getNavigator() {
    return null;
  }
}
