package com.ss.android.buzz.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.article.share.refactor.watermark.UriParser;
import com.ss.i18n.share.view.PollenActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * Job (issue 26): a web page's share to WhatsApp (its share2Whatsapp call) runs the registry's
 * share strategy, which hands WhatsApp the page's share through the share proxy activity; back
 * from WhatsApp, the page hears the share went out. A picture share attaches the picture the app
 * saves (job 2); one whose picture can't be had falls back to its text. The page's share panel
 * copies the link's short link (job 1).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebShareJobTest {

  private static Application withWhatsApp(Application app) throws Exception {
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    for (String action : new String[] {Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
      IntentFilter filter = new IntentFilter(action);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("*/*");
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    }
    return app;
  }

  /** The share proxy the strategy starts; it starts WhatsApp. */
  private static PollenActivity shareProxy(Activity page) throws Exception {
    TestApp.await(2000, () -> shadowOf(page).peekNextStartedActivity() != null);
    PollenActivity pollen = Robolectric.buildActivity(PollenActivity.class,
        shadowOf(page).getNextStartedActivity()).setup().get();
    TestApp.await(2000, () -> shadowOf(pollen).peekNextStartedActivity() != null);
    return pollen;
  }

  @Test
  public void aPagesTextShareReachesWhatsAppAndThePageHearsItStarted() throws Exception {
    String page = System.getProperty("buzz.api.server") + "/page.html";
    BuzzBrowserActivity activity = BuzzBrowserJobTest.openPage(withWhatsApp(TestApp.start("{}")), page);
    WebView webView = activity.getWebView();

    BuzzBrowserJobTest.call(webView, "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s1\","
        + "\"params\":{\"type\":3,\"key\":\"k7\",\"content\":\"Rain today https://m.example/a/7\"}}");
    PollenActivity proxy = shareProxy(activity);
    Intent sent = shadowOf(proxy).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("Rain today https://m.example/a/7", sent.getStringExtra(Intent.EXTRA_TEXT));
    shadowOf(proxy).receiveResult(sent, Activity.RESULT_OK, new Intent());
    TestApp.await(2000, () -> shadowOf(webView).getLastEvaluatedJavascript() != null);
    JSONObject event = BuzzBrowserJobTest.lastMessage(webView);
    assertEquals("ShareResult", event.getString("__event_id"));
    assertEquals(1, event.getJSONObject("__params").getInt("result"));
    assertEquals("k7", event.getJSONObject("__params").getString("key"));
  }

  @Test
  public void aPictureShareWhosePictureCannotBeHadFallsBackToItsText() throws Exception {
    String server = System.getProperty("buzz.api.server");
    Application app = withWhatsApp(TestApp.start("{}"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    BuzzBrowserActivity activity = BuzzBrowserJobTest.openPage(app, server + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s2\","
        + "\"params\":{\"type\":0,\"img_url\":\"" + server + "/media/none.jpg\",\"content\":\"Rain today\"}}");
    Intent sent = shadowOf(shareProxy(activity)).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("Rain today", sent.getStringExtra(Intent.EXTRA_TEXT));
    assertNull(sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void aPagesPictureShareAttachesThePictureTheAppSaved() throws Exception {
    BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(picture, "png", png);
    String url = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    Application app = withWhatsApp(TestApp.start("{}"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    BuzzBrowserActivity activity = BuzzBrowserJobTest.openPage(app, System.getProperty("buzz.api.server") + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s3\","
        + "\"params\":{\"type\":0,\"img_url\":\"" + url + "\",\"content\":\"Rain today\"}}");
    Intent sent = shadowOf(shareProxy(activity)).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("image/*", sent.getType());
    ArrayList<Uri> pictures = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, pictures.size());
    assertEquals(app.getPackageName() + ".fileprovider", pictures.get(0).getAuthority());
    // The uri names the picture the app saved in its share cache.
    Bitmap saved = BitmapFactory.decodeFile(new File(UriParser.INSTANCE.getShareCachePath(), pictures.get(0).getLastPathSegment()).getPath());
    assertNotNull(saved);
    assertEquals(40, saved.getWidth());
  }

  @Test
  public void thePagesPanelCopiesTheShortLinkOfItsLink() throws Exception {
    Application app = TestApp.start("{}");
    BuzzBrowserActivity activity = BuzzBrowserJobTest.openPage(app, System.getProperty("buzz.api.server") + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"sharePanel\",\"__callback_id\":\"p1\","
        + "\"params\":{\"link\":\"https://m.example/a/7\",\"text\":\"Rain today\"}}");
    Dialog panel = ShadowDialog.getLatestDialog();
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();

    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    TestApp.await(2000, clipboard::hasPrimaryClip);
    assertEquals("[Rain today] https://s.buzz.example/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("https://m.example/a/7",
        ApiServer.get().store().find("short_urls", "short_url", "https://s.buzz.example/1").get("url").getAsString());
  }
}
