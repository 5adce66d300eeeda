package com.ss.android.buzz.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.app.core.AppController;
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
    shadowOf(app).clearNextStartedActivities();
    assertTrue(SchemaRouter.Companion.getINSTANCE().openUrl(app, "sslocal://main?tab=home", null, false, null));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(AppController.getInstance().createHomeIntent().getComponent(), started.getComponent());
  }
}
