/*
 * Default NavigatorProvider that returns a new NoOpReportHandler on every call.
 */
package com.ss.android.application.services;

public final class DefaultNavigatorProvider implements NavigatorProvider {

  @Override
  public DetailNavigator getNavigator() {
    return new NoOpReportHandler();
  }

}
