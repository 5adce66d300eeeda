/*
 * In debug builds and the main process only, refreshes the feed action handler and initializes the
 * activity container with the application. Otherwise, and for every stage, it does nothing.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.ActivityContainer;
import com.bytedance.i18n.business.framework.init.service.FrameworkServices;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.service.feed.remote.FeedActionHandler;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.ProcessInfo;

public final class FeedWarmupInitializer implements InitTask {
  @Override
  public final void onApplicationInit(final Application application) {
    if (AppConfig.isDebugBuild && ProcessInfo.isMainProcess) {
      FeedActionHandler feedHandler = ServiceRegistry.getFirstOrNull(FeedActionHandler.class);
      // A null handler or a null container skips only its own step; the other step still runs.
      if (feedHandler != null) feedHandler.refresh();
      ActivityContainer activityContainer =
          ServiceRegistry.getFirstOrNull(FrameworkServices.class).getContainer();
      if (activityContainer != null) activityContainer.initApp(application);
    }
  }

  @Override
  public final void onStage(String stage) {}
}
