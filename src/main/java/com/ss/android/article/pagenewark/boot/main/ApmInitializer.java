/*
 * Builds an APM setup with leak detection and FPS tracking, then installs it into ApmDelegate the
 * first time only. Before installing, it overlays values that callers stored on the delegate
 * earlier. It then wires the config manager and the delegate's service wrappers into
 * ServiceManager. In the main process it also sets up activity leak checking and page tracing.
 * onStage does nothing.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.agent.tracing.AutoPageTraceHelper;
import com.bytedance.apm.config.ApmInitConfig;
import com.bytedance.apm.config.LeakDetectConfig;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.impl.SlardarConfigManagerImpl;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.leak.ActivityLeakDetector;
import com.bytedance.apm.page.PageTracker;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.IActivityLifeManager;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.apm.api.IConfigManager;
import com.bytedance.services.apm.api.ILaunchTrace;
import com.bytedance.services.apm.api.IMonitorLogManager;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Builds an APM config and installs it into the shared delegate. The initialized flag makes every
 * later call a no-op.
 */
public final class ApmInitializer implements InitTask {
  @Override
  public final void onApplicationInit(final Application application) {
    ApmInitConfig.Builder configBuilder = ApmInitConfig.builder();
    LeakDetectConfig.Builder leakConfigBuilder = new LeakDetectConfig.Builder();
    // With these settings, leak checks report without taking heap dumps, wait 100000 ms (100 s)
    // before checking, and force a GC first.
    leakConfigBuilder.heapDumpEnabled = false;
    leakConfigBuilder.reportEnabled = true;
    leakConfigBuilder.waitCheckTimeMs = 100000L;
    leakConfigBuilder.gcBeforeCheck = true;
    configBuilder.leakDetectConfig = new LeakDetectConfig(leakConfigBuilder);
    configBuilder.fpsTrackEnabled = true;
    // The config is built before the initialized check, so a repeated call still builds one and
    // then discards it.
    ApmInitConfig config = configBuilder.build();
    ApmDelegate delegate = ApmDelegate.getInstance();
    if (!delegate.initialized) {
      delegate.initialized = true;
      delegate.initConfig = config;
      // The local config and delegate.initConfig are the same object, so these pending overrides
      // also change what later reads of config see. For example, a pending fpsTrackEnabled of
      // false replaces the true set above.
      if (delegate.pendingBlockThresholdMs != null) delegate.initConfig.blockThresholdMs = delegate.pendingBlockThresholdMs;

      if (delegate.pendingTraceSettings != null) {
        delegate.initConfig.pageTrackEnabled = delegate.pendingTraceSettings.pageTrackEnabled;
        delegate.initConfig.autoPageTraceEnabled = delegate.pendingTraceSettings.autoPageTraceEnabled;
        delegate.initConfig.fpsTrackEnabled = delegate.pendingTraceSettings.fpsTrackEnabled;
        delegate.initConfig.blockDetectEnabled = delegate.pendingTraceSettings.blockDetectEnabled;
      }

      // These read the config after any pending overrides were applied, because it is the object
      // held by the delegate.
      ApmContext.debugMode = config.debugMode;
      PageTracker.reportFirstDraw = config.reportPageFirstDraw;
      PageTracker.reportLaunch = config.reportPageLaunch;
      // If toApplication gives null, ApmContext.context stays unset, ActivityLifeObserver.init
      // receives null, and the leak check below is skipped.
      Application app = ApmContext.toApplication(application);
      if (app != null)
        ApmContext.context = ApmContext.toApplication(app);

      ActivityLifeObserver.init(app);
      // The delegate registers as a listener on its own config manager before the manager is
      // published as IConfigManager.
      delegate.configManager = new SlardarConfigManagerImpl();
      delegate.configManager.registerConfigListener(delegate);
      ServiceManager.registerService(IConfigManager.class, delegate.configManager);
      // Each wrapper holds the delegate, so all four services share its state.
      ServiceManager.registerService(IMonitorLogManager.class, new ApmDelegate.MonitorLogService(delegate));
      ServiceManager.registerService(IActivityLifeManager.class, new ApmDelegate.ActivityLifeService(delegate));
      ServiceManager.registerService(IApmAgent.class, new ApmDelegate.AgentService(delegate));
      ServiceManager.registerService(ILaunchTrace.class, new ApmDelegate.LaunchTraceService(delegate));
      ApmContext.mainProcessName = config.mainProcessName;
      delegate.isMainProcess = ApmContext.isMainProcess();
      // Leak checking, page tracking and trace settings are applied only in the main process.
      if (delegate.isMainProcess) {
        LeakDetectConfig leakConfig = delegate.initConfig.leakDetectConfig;
        // The static setupDone flag limits leak-check setup to once per process, independent of
        // initialized.
        if (app != null && leakConfig != null && !ActivityLeakDetector.setupDone) {
          // The flag is set before setup proceeds, so a later pass in the same process skips this
          // block.
          ActivityLeakDetector.setupDone = true;
          ActivityLeakDetector leakChecker = ActivityLeakDetector.INSTANCE;
          leakChecker.config = leakConfig;
          // The wait time comes from the leak config, which is the 100000 ms set above because no
          // pending value touches it.
          leakChecker.waitTimeMs = leakChecker.config.waitCheckTimeMs;
          // This start time is used only to log the setup cost in debug mode.
          long currentTimeMillis = System.currentTimeMillis();
          // The handler is bound to the main looper, so work posted on it runs on the main thread.
          leakChecker.handler = new Handler(Looper.getMainLooper());
          leakChecker.queue = new ReferenceQueue<>();
          leakChecker.watched = new CopyOnWriteArraySet<>();
          app.registerActivityLifecycleCallbacks(leakChecker.lifecycleCallbacks());
          if (ApmContext.debugMode) {
            Log.d("ApmInitializer", "initActivityLeakCheck done, cost: "
                + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
          }
        }

        // This reads config, which holds any pending pageTrackEnabled override.
        if (config.pageTrackEnabled) {
          PageTracker pageTracker = new PageTracker();
          // This reads the installed config through the singleton, which is the same object as
          // config here.
          pageTracker.autoTraceEnabled = ApmDelegate.getInstance().getInitConfig().autoPageTraceEnabled;
          pageTracker.trackEnabled = ApmDelegate.getInstance().getInitConfig().pageTrackEnabled;
          ActivityLifeObserver.getInstance().register(pageTracker);
        }

        AutoPageTraceHelper.autoTraceEnabled = config.autoPageTraceEnabled;
        AutoPageTraceHelper.traceEnabled = config.traceEnabled;
        // The init-done time is recorded only in the main process.
        ApmContext.initDoneTime = System.currentTimeMillis();
      }

      // This is set in every process, outside the main-process branch.
      ApmContext.instrumentationEnabled = delegate.initConfig.instrumentationEnabled;
    }
  }

  @Override
  public final void onStage(String stage) {}
}
