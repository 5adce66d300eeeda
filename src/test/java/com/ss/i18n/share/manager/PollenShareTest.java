/*
 * Sends a text share to the com.whatsapp target through PollenManager and follows it. The manager
 * starts PollenActivity from the caller; the test builds that activity from the started intent and
 * reads the intent it starts in turn. shareToWhatsApp first registers com.whatsapp for multi-item
 * text sends. The second test names an unregistered package in the model and expects the share to
 * land on com.whatsapp.
 */
package com.ss.i18n.share.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel;
import com.ss.i18n.share.service.PollenSharePlatform;
import com.ss.i18n.share.service.ShareContentType;
import com.ss.i18n.share.view.PollenActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A share to a chosen target goes through the proxy activity to the registry's factory for it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PollenShareTest {

  @Test
  public void aWhatsAppShareSendsItsTextToWhatsApp() throws Exception {
    Intent sent = shareToWhatsApp(null);
    // The text goes out as ACTION_SEND_MULTIPLE, aimed at the package directly rather than through
    // a chooser.
    assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("Rain today https://m.example/a/7", sent.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void aShareToAWhatsAppThatIsNotInstalledGoesToTheInstalledWhatsApp() throws Exception {
    assertEquals("com.whatsapp", shareToWhatsApp("com.whatsapp.w4b").getPackage());
  }

  /** Shares a text to WhatsApp (the model naming whatsAppPackage), with com.whatsapp installed. */
  private static Intent shareToWhatsApp(String whatsAppPackage) throws Exception {
    android.app.Application app = TestApp.start();
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    // Accepts ACTION_SEND_MULTIPLE for any text subtype in the default category, which is what the
    // sent intent must match.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("text/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The assertions check only the text and the resulting package; the model's other arguments
    // are passed as they stand.
    WhatsAppPollenModel model = new WhatsAppPollenModel(null, false, false, null, whatsAppPackage,
        PollenSharePlatform.WHATSAPP, "Rain today https://m.example/a/7", new ArrayList<Uri>(),
        ShareContentType.TEXT, 77, null);
    PollenManager.INSTANCE.share(model, activity,
        new ShareContext(new HashMap<>(), Collections.emptyList(), new com.ss.i18n.share.service.ShareContext() {}));
    // Runs what share posted to the main looper, so PollenActivity has been started before the
    // test reads it.
    shadowOf(Looper.getMainLooper()).idle();

    Intent proxy = shadowOf(activity).getNextStartedActivity();
    assertEquals(PollenActivity.class.getName(), proxy.getComponent().getClassName());
    // The activity is built from the captured intent, as the system would launch it. It starts the
    // final send some time later, so the wait uses peek, which leaves the intent queued for the
    // get that follows.
    PollenActivity pollen = Robolectric.buildActivity(PollenActivity.class, proxy).setup().get();
    TestApp.await(2000, () -> shadowOf(pollen).peekNextStartedActivity() != null);

    return shadowOf(pollen).getNextStartedActivity();
  }
}
