package com.bytedance.i18n.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.legacy.service.startup.DefaultStartupHandler;
import com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener;
import com.ss.android.application.app.core.webview.WebViewDataDirDelegate;
import java.util.Iterator;
import java.util.NoSuchElementException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ServiceRegistryTest {
  /**
   * An earlier test's layout preload can make this test's Application on its own thread (see
   * TestApp.dropEarlierApplication), as one did while such a short test ran, and the test
   * JVM ended there (exit code 255): the preloads are awaited first.
   */
  @Before
  public void awaitEarlierPreloads() throws InterruptedException {
    TestApp.dropEarlierApplication();
  }

  @Test
  public void servicesComeInTableOrderAndAreCreatedOnce() {
    Iterator<SwitchListener> it = ServiceRegistry.iterator(SwitchListener.class);
    SwitchListener first = it.next();
    assertTrue(first instanceof WebViewDataDirDelegate);
    assertTrue(it.next() instanceof DefaultStartupHandler);
    assertFalse(it.hasNext());
    assertSame(first, ServiceRegistry.getFirst(SwitchListener.class));
  }

  @Test(expected = NoSuchElementException.class)
  public void aServiceWithoutBranchIsMissing() {
    assertNull(ServiceRegistry.getFirstOrNull(Runnable.class));
    ServiceRegistry.getFirst(Runnable.class);
  }
}
