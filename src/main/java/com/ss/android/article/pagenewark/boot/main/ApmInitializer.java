package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.apm.agent.tracing.AutoPageTraceHelper;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.impl.SlardarConfigManagerImpl;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.internal.ApmDelegate$2;
import com.bytedance.apm.internal.ApmDelegate$3;
import com.bytedance.apm.internal.ApmDelegate$4;
import com.bytedance.apm.internal.ApmDelegate$5;
import com.bytedance.apm.o.b_2;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.services.apm.api.IActivityLifeManager;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.apm.api.ILaunchTrace;
import com.bytedance.services.apm.api.IMonitorLogManager;
import com.bytedance.services.slardar.config.IConfigManager;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Builds an APM config and installs it into the shared delegate. The i_3 flag makes every later
 * call a no-op.
 */
public final class ApmInitializer implements InitTask {
  @Override
  public final void onApplicationInit(final Application application) {
    com.bytedance.apm.d.b.a_2 configBuilder = com.bytedance.apm.d.b.a();
    com.bytedance.apm.d.a_2.a_3 leakConfigBuilder = new com.bytedance.apm.d.a_2.a_3(null);
    leakConfigBuilder.a = false;
    leakConfigBuilder.c = true;
    leakConfigBuilder.b = 100000L;
    leakConfigBuilder.d = true;
    configBuilder.m = new com.bytedance.apm.d.a_2(leakConfigBuilder);
    configBuilder.f = true;
    com.bytedance.apm.d.b config = configBuilder.a();
    ApmDelegate delegate = ApmDelegate.a_2.a;
    if (!delegate.i_3) {
      // The flag is set before any setup, so a re-entrant or repeated init skips the whole block.
      delegate.i_3 = true;
      delegate.a = config;
      // Values already held on the delegate before this call replace the matching fields of the
      // fresh config.
      if (delegate.b_3 != null) delegate.a.e = delegate.b_3;

      if (delegate.c_3 != null) {
        delegate.a.b = delegate.c_3.b;
        delegate.a.c = delegate.c_3.a;
        delegate.a.f = delegate.c_3.d;
        delegate.a.g = delegate.c_3.c;
      }

      com.bytedance.apm.f.a_2.a = config.a;
      b_2.d = config.h;
      b_2.c = config.i;
      // app may be null here. The leak check below is then skipped, while
      // ActivityLifeObserver.init still receives it unchanged.
      Application app = com.bytedance.apm.p.a_2.a(application);
      if (app != null)
        com.bytedance.apm.b_2.a = com.bytedance.apm.p.a_2.a(app);

      ActivityLifeObserver.init(app);
      delegate.g = new SlardarConfigManagerImpl();
      delegate.g.registerConfigListener(delegate);
      // Each APM interface is paired with an implementation bound to this delegate.
      com.bytedance.news.common.service.manager.c.a(IConfigManager.class, delegate.g);
      com.bytedance.news.common.service.manager.c.a(IMonitorLogManager.class, new ApmDelegate$2(delegate));
      com.bytedance.news.common.service.manager.c.a(IActivityLifeManager.class, new ApmDelegate$3(delegate));
      com.bytedance.news.common.service.manager.c.a(IApmAgent.class, new ApmDelegate$4(delegate));
      com.bytedance.news.common.service.manager.c.a(ILaunchTrace.class, new ApmDelegate$5(delegate));
      com.bytedance.apm.b_2.l = config.l;
      delegate.k = com.bytedance.apm.b_2.b();
      // Leak checking, page tracking and trace settings are applied only when delegate.k is true.
      if (delegate.k) {
        com.bytedance.apm.d.a_2 leakConfig = delegate.a.j;
        // The static f flag limits leak-check setup to once per process, independent of i_3.
        if (app != null && leakConfig != null && !com.bytedance.apm.k.a.a_2.f) {
          com.bytedance.apm.k.a.a_2.f = true;
          com.bytedance.apm.k.a.a_2 leakChecker = com.bytedance.apm.k.a.a_2.e;
          leakChecker.g = leakConfig;
          leakChecker.h = leakChecker.g.b;
          // This timestamp is used only for the setup cost message below.
          long currentTimeMillis = System.currentTimeMillis();
          leakChecker.a = new Handler(Looper.getMainLooper());
          leakChecker.c = new ReferenceQueue<>();
          leakChecker.d = new CopyOnWriteArraySet<>();
          app.registerActivityLifecycleCallbacks(new com.bytedance.apm.k.a.a_2$1(leakChecker));
          if (com.bytedance.apm.b_2.b) {
            (new String[1])[0] = "initActivityLeakCheck done, cost: "
                + (System.currentTimeMillis() - currentTimeMillis) + " ms.";
          }
        }

        // The page tracker reads its two fields from the shared delegate's current config.
        if (config.b) {
          com.bytedance.apm.o.c pageTracker = new com.bytedance.apm.o.c();
          pageTracker.f = ApmDelegate.a_2.a.b().c;
          pageTracker.g = ApmDelegate.a_2.a.b().b;
          ActivityLifeObserver.getInstance().register(pageTracker);
        }

        AutoPageTraceHelper.b_3 = config.c;
        com.bytedance.apm.agent.tracing.a_2.n = config.d;
        // Taken after the setup above, so it marks when this block finished.
        com.bytedance.apm.b_2.j = System.currentTimeMillis();
      }

      com.bytedance.apm.agent.instrumentation.a.a_2.b = delegate.a.k;
    }
  }

  @Override
  public final void onStage(String stage) {}
}
