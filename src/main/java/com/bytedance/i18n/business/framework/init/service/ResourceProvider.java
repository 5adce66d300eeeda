package com.bytedance.i18n.business.framework.init.service;

import com.ss.android.framework.migration.LongProperty;
import com.ss.android.framework.migration.ObjectProperty;

/**
 * Access to stored properties: the installed features cache and the launch and session times.
 */
public interface ResourceProvider {

  /**
   * Gets cache property.
   *
   * @return An instance of {@link ObjectProperty} holding {@link InstalledFeaturesCache}
   */
  ObjectProperty<InstalledFeaturesCache> getCacheProperty();

  /**
   * Gets launch time property.
   *
   * @return An instance of {@link LongProperty}.
   */
  LongProperty getLaunchTimeProperty();

  /**
   * Resets.
   */
  void reset();

  /**
   * Gets session time property.
   *
   * @return An instance of {@link LongProperty}
   */
  LongProperty getSessionTimeProperty();
}
