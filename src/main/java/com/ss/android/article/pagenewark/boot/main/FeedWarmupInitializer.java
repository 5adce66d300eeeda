package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.ActivityContainer;
import com.bytedance.i18n.business.framework.init.service.FrameworkServices;
import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.service.feed.remote.FeedActionHandler;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.ProcessInfo;

public final class FeedWarmupInitializer implements Initializer {
  @Override
  public final void init(final Application application) {
    // Warmup runs only in debug builds and only in the main process. Other processes and release
    // builds skip it.
    if (AppConfig.isDebugBuild && ProcessInfo.isMainProcess) {
      FeedActionHandler feedHandler = ServiceRegistry.getFirstOrNull(FeedActionHandler.class);
      if (feedHandler != null) feedHandler.refresh();
      // The feed refresh runs before the activity container starts. Either step is skipped when
      // its handler or container is null.
      ActivityContainer activityContainer =
          ServiceRegistry.getFirstOrNull(FrameworkServices.class).getActivityContainer();
      if (activityContainer != null) activityContainer.start();
    }
  }

  @Override
  public final void onSignal(String signal) {}
}
