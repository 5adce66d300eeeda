/*
 * Holds the LocaleController resolved from the ServiceRegistry. getInstance returns the instance
 * supplied by the LazySingleton factory, and getController looks the controller up on first use
 * and caches it in a field.
 */
package com.ss.android.framework.locale;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.app.LazySingleton;

public final class LocaleManager {

  public LocaleController controller;
  public static LazySingleton<LocaleManager> factory;

  static {
    factory = new LazySingleton<LocaleManager>() {
      @Override
      public LocaleManager create() {
        return new LocaleManager();
      }
    };
  }

  public static LocaleManager getInstance() {
    return factory.get();
  }

  public final LocaleController getController() {
    // A null lookup result is not cached, so every later call queries the registry again until a
    // controller is found.
    if (controller == null) {
      controller = ServiceRegistry.getFirstOrNull(LocaleController.class);
    }
    return controller;
  }
}
