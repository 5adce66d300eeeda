/*
 * Adds nothing to ActivityNavigator; it is the type that NavigationProvider.getNavigator returns.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface ActivityNavigatorExt extends ActivityNavigator {
}
