/*
 * Supplies the DetailNavigator used to open URLs, details and articles.
 */
package com.ss.android.application.services;

public interface NavigatorProvider {
  DetailNavigator getNavigator();
}
