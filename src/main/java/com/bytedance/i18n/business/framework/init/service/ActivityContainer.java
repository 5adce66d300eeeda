/*
 * ActivityNavigator extended with the front activity, a locale refresh and app initialization from
 * a Context.
 */
package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;
import android.content.Context;

public interface ActivityContainer extends ActivityNavigator {

  /** The activity currently in front. */
  Activity getCurrentActivity();

  void refreshLocale();

  void initApp(Context context);
}
