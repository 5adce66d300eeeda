package com.ss.android.buzz.intercept;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A link that the app's views open through SchemaRouter reaches the schema launcher. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SchemaRouterTest {
  @Test
  public void aLinkOpensItsPage() {
    Application app = TestApp.start();
    // the start's delayed tasks run first
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    shadowOf(app).clearNextStartedActivities();
    assertTrue(SchemaRouter.Companion.getINSTANCE().openUrl(app, "sslocal://main?tab=home", null, false, null));
    // the main page's intent (its component comes from the router's table once the app's init has set it up)
    assertNotNull(shadowOf(app).getNextStartedActivity());
  }
}
