package com.ss.android.article.pagenewark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.init.service.ApplicationHooks;
import com.bytedance.i18n.business.framework.init.service.LaunchHook;
import com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.network.HeaderProvider;
import com.ss.android.article.pagenewark.boot.lifecycle.ActivityLifecycleTracker;
import com.ss.android.article.pagenewark.boot.main.InitServiceRegistry;
import com.ss.android.article.pagenewark.boot.main.PackageSignatureChecker;
import com.ss.android.framework.ModuleHelper;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.LocaleManager;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates the Application that the manifest names. Its start runs until the package
 * check of the main process, which refuses this package name; the hooks before it have run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ArticleApplicationTest {
  @Test
  public void startRunsTheHooksUntilThePackageCheckRefuses() throws InterruptedException {
    TestApp.dropEarlierApplication();
    try {
      RuntimeEnvironment.getApplication();
      fail("the package check let the start pass");
    } catch (RuntimeException e) {
      Throwable cause = e;
      while (!(cause instanceof IllegalArgumentException) && cause.getCause() != null) cause = cause.getCause();
      assertEquals("package name is invalid", cause.getMessage());
    }
    BaseApplication app = BaseApplication.instance;
    assertTrue(app instanceof ArticleApplication);
    assertTrue(ProcessInfo.isMainProcess);
    assertNotNull(ModuleHelper.Holder.INSTANCE.moduleConfig);
    List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
    assertTrue(callbacks.stream().anyMatch(c -> c instanceof ActivityLifecycleTracker));
    assertNotNull(ServiceRegistry.instances.get(SwitchListener.class));
    assertNotNull(ServiceRegistry.instances.get(LaunchHook.class));
    assertNotNull(ServiceRegistry.instances.get(ApplicationHooks.class));
    // initAllProcesses ran: the locale task gave LocaleManager its context.
    assertNotNull(LocaleManager.getInstance().context);
    // initMainProcess ran its initializers up to the check: the parallel one left the latch.
    assertNotNull(app.getPendingInit());
    // The latch task (StartupInitTask) ran on its worker: its init asked for the header provider.
    assertTrue(app.getPendingInit().latch.await(10, TimeUnit.SECONDS));
    assertNotNull(ServiceRegistry.instances.get(HeaderProvider.class));
    assertTrue(InitServiceRegistry.services.stream().anyMatch(s -> s instanceof PackageSignatureChecker));
    // The Application never finished its start: nothing is left for Robolectric's teardown to end.
    RuntimeEnvironment.application = null;
  }
}
