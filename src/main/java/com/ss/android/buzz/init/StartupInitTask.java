/*
 * Startup routine that first initializes app defaults and the lifecycle service. It then fills
 * ActionBarConfig's static style flags from either the cached PlayerControls config or
 * AppController, and copies the download-video switch. Finally it configures the video stream
 * selector from DisplaySettings. That last step runs only when the default resolution is positive
 * and at least one of the two rate switches is on; otherwise the method ends after storing the
 * resolution in TTVideoLoader.loaderType.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.ActionBarConfig;
import com.bytedance.i18n.business.framework.init.service.Lifecycle2;
import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.display.DisplaySettings;
import com.ss.android.application.app.startup.AppInitializer;
import com.ss.android.application.article.video.selection.LongStallFilter;
import com.ss.android.application.article.video.selection.StallCountFilter;
import com.ss.android.application.article.video.selection.StreamSelector;
import com.ss.android.ttvideo.wrapper.TTVideoLoader;
import com.ss.android.utils.ExceptionReporter;

public final class StartupInitTask implements Runnable {
  @Override
  public final void run() {
    // Bit mask read from whichever source is used; bits 1, 2, 4, 8 and 16 each become their own
    // boolean below.
    int styleFlags;
    boolean hasFlag16 = true;

    AppInitializer.initDefault();
    ServiceRegistry.getFirstOrNull(Lifecycle2.class).init();
    // Both branches set the same three values. The only difference is the source: AppController
    // when no cold-start config is cached, the cached PlayerControls config otherwise.
    if (!ServiceRegistry.getFirstOrNull(PlayerControls.class).hasCachedConfig()) {
      styleFlags = AppController.getInstance().doubleVideoV410Style;
      boolean ret = AppController.getInstance().uiStyleFeedImagePosition == 1;
      ActionBarConfig.useAlternateStyle = ret;
      ret = AppController.getInstance().videoEndingViewStyle;
      ActionBarConfig.videoEndingViewStyle = ret;
    } else {
      PlayerControls playerControls = ServiceRegistry.getFirstOrNull(PlayerControls.class);
      styleFlags = playerControls.getDoubleVideoV410Style();
      boolean ret = playerControls.getUiStyleFeedImagePosition() == 1;
      ActionBarConfig.useAlternateStyle = ret;
      ret = playerControls.isVideoEndingViewStyle();
      ActionBarConfig.videoEndingViewStyle = ret;
    }
    // Each flag is true when its bit is set; for example, styleFlags 10 (binary 1010) gives
    // hasFlag2 and hasFlag8 true and hasFlag1, hasFlag4 and hasFlag16 false.
    ActionBarConfig.hasFlag2 = (styleFlags & 2) > 0;
    ActionBarConfig.hasFlag8 = (styleFlags & 8) > 0;
    ActionBarConfig.hasFlag1 = (styleFlags & 1) > 0;
    ActionBarConfig.hasFlag4 = (styleFlags & 4) > 0;
    // hasFlag16 starts true and is cleared only when bit 16 is unset, so it follows the same rule
    // as the other four flags.
    if((styleFlags & 16) <= 0) hasFlag16 = false;

    ActionBarConfig.hasFlag16 = hasFlag16;
    boolean show = DisplaySettings.instance.downloadVideoModeOn.getTypedValue();
    ActionBarConfig.downloadVideoModeOn = show;
    int defaultResolution = DisplaySettings.instance.videoDefaultResolution.getTypedValue();
    boolean rateManual = DisplaySettings.instance.androidVideoRateManual.getTypedValue();
    boolean rateAutoRelegateManual = DisplaySettings.instance.androidVideoRateAutoRelegateManual.getTypedValue();
    int stallTime = DisplaySettings.instance.videoPlayStallTime.getTypedValue();
    // Stored before any early return, so loaderType gets the resolution even when it is zero or
    // negative, or when the selector is never configured.
    TTVideoLoader.loaderType = defaultResolution;
    if(defaultResolution > 0) {
      // Neither manual rate nor auto-relegate-to-manual is enabled, so the method returns without
      // touching the selector.
      if (!rateAutoRelegateManual) {
        if (!rateManual) {
          return;
        }
      }
      // If the provider lookup or setConfig throws, the filters are not added; the exception goes
      // to ExceptionReporter, and a failure while reporting is also swallowed so startup carries
      // on.
      try {
        StreamSelector selector = ServiceRegistry.getFirst(VideoServiceProvider.class).getVideoPreloader();
        selector.setConfig(defaultResolution, rateManual, rateAutoRelegateManual);
        // The stall time from DisplaySettings feeds the stall count filter; the long stall filter
        // takes no settings.
        selector.addFilter(new StallCountFilter(stallTime));
        selector.addFilter(new LongStallFilter());
      } catch(Exception e) {
        try {
          ExceptionReporter.report(e);
        } catch(Throwable ignored) {
        }
      }
    }
  }
}
