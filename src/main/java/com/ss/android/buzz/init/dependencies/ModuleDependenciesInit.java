/*
 * Startup task that calls stop on every registered ShutdownTask in registry iteration order, then
 * enables the NavigationController only in debug builds.
 */
package com.ss.android.buzz.init.dependencies;

import com.bytedance.i18n.business.framework.init.service.NavigationController;
import com.bytedance.i18n.business.framework.init.service.ShutdownTask;
import com.bytedance.i18n.business.framework.init.service.StartupTask;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.Iterator;

public final class ModuleDependenciesInit implements StartupTask {
  /**
   * Fixed task name, which the constructor sets to the class name.
   */
  public final String name;

  @Override
  public final void run() {
    Iterator iterator = ServiceRegistry.iterator(ShutdownTask.class);
    while (iterator.hasNext()) {
      ((ShutdownTask) iterator.next()).stop();
    }
    ServiceRegistry.getFirst(NavigationController.class).setEnabled(AppConfig.isDebugBuild);
  }

  public ModuleDependenciesInit() {
    this.name = "ModuleDependenciesInit";
  }
}
