/*
 * Shares one text through SystemShareFactory from a plain activity while the shadow package
 * manager gains text-handling apps one at a time. share builds the same text model on every call
 * and checks that the factory supports the system target. The test then reads the intent the
 * activity started, or the exception thrown when no app can take the text.
 */
package com.ss.i18n.android.share.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import app.buzz.share.lite.TestApp;
import com.ss.i18n.android.share.system.factory.SystemShareFactory;
import com.ss.i18n.share.config.SystemPollenModel;
import com.ss.i18n.share.handler.ShareActivityHandler;
import com.ss.i18n.share.service.PollenSharePlatform;
import com.ss.i18n.share.service.ShareContentType;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPackageManager;

/** The system channel sends the share text with ACTION_SEND; two apps get a chooser; none fails. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SystemShareTest {

  /**
   * Registers pkg.Share with an ACTION_SEND filter for text/plain; without CATEGORY_DEFAULT, an
   * implicit intent started from an activity would not resolve to it.
   */
  private static void addTextApp(ShadowPackageManager packages, String pkg) throws Exception {
    ComponentName app = new ComponentName(pkg, pkg + ".Share");
    packages.addActivityIfNotPresent(app);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("text/plain");
    packages.addIntentFilterForActivity(app, filter);
  }

  private static ShareActivityHandler<?> share(Activity activity) {
    // Only the text is checked later; the other arguments are passed as they stand.
    SystemPollenModel model = new SystemPollenModel(PollenSharePlatform.SYSTEM, ShareContentType.TEXT,
        "Rain today https://m.example/a/7", null, "Share to", new ArrayList<>(), 1);
    SystemShareFactory factory = new SystemShareFactory();
    assertTrue(factory.isSupported(PollenSharePlatform.SYSTEM, activity));
    return factory.createService(model, activity);
  }

  @Test
  public void theTextGoesOutWithActionSend() throws Exception {
    android.app.Application app = TestApp.start();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    try {
      // With no matching app yet, execute throws with that message instead of starting anything.
      share(activity).execute();
      fail("no app takes text");
    } catch (Exception expected) {
      assertEquals("no action send intent", expected.getMessage());
    }

    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    addTextApp(packages, "com.example.notes");
    share(activity).execute();
    // getNextStartedActivity removes the intent it returns, so the later read sees only the intent
    // from the next share.
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("text/plain", sent.getType());
    assertEquals("Rain today https://m.example/a/7", sent.getStringExtra(Intent.EXTRA_TEXT));

    addTextApp(packages, "com.example.mail");
    // With two apps that can take the text, the send intent is wrapped in ACTION_CHOOSER and
    // carried as its EXTRA_INTENT.
    share(activity).execute();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Rain today https://m.example/a/7", inner.getStringExtra(Intent.EXTRA_TEXT));
  }
}
