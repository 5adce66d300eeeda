/*
 * Drives share2Whatsapp and sharePanel calls from a browser page opened with BuzzBrowserJobTest's
 * helpers, and checks what leaves the app. withWhatsApp registers a com.whatsapp ContactPicker
 * activity that takes SEND and SEND_MULTIPLE for any type, so the package manager reports the
 * target as present. shareProxy waits for the page to start PollenActivity, sets it up and waits
 * for it to start the target. Every controller a case opens goes into opened, which the After
 * method pauses, stops and destroys. The cases cover a text share, a saved or unreachable picture,
 * a downloaded or url-less video, the result event sent back to the page, and the panel's
 * short-link copy.
 */
package com.ss.android.buzz.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.os.Looper;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.article.share.refactor.watermark.UriParser;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.i18n.share.view.PollenActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * A web page's share to WhatsApp (its share2Whatsapp call) runs the registry's share strategy,
 * which hands WhatsApp the page's share through the share proxy activity; back from WhatsApp, the
 * page hears the share went out. A picture share attaches the picture the app saves; one whose
 * picture can't be had falls back to its text. The page's share panel copies the link's short link.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebShareJobTest {

  private static Application withWhatsApp(Application app) throws Exception {
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    // Filters for both send actions, with the default category and any MIME type, so a query for
    // either kind of share intent matches the activity.
    for (String action : new String[] {Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
      IntentFilter filter = new IntentFilter(action);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("*/*");
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    }
    return app;
  }

  /** The activities a case opens, destroyed when it ends. */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  @After
  public void destroyOpenedActivities() {
    // Runs after every case, failed or not, so no activity outlives its case; controllers are torn
    // down in the order they were opened.
    for (ActivityController<?> controller : opened) {
      controller.pause().stop().destroy();
    }
  }

  /**
   * Wraps the shared helper so the page's controller is tracked for teardown.
   */
  private BuzzBrowserActivity openPage(Application app, String page) {
    ActivityController<BuzzBrowserActivity> controller = BuzzBrowserJobTest.openPageController(app, page);
    opened.add(controller);
    return controller.get();
  }

  /** The share proxy the strategy starts; it starts WhatsApp. */
  private PollenActivity shareProxy(Activity page) throws Exception {
    // The strategy starts the proxy asynchronously, so this waits for a started intent on the page
    // before taking it.
    TestApp.await(2000, () -> shadowOf(page).peekNextStartedActivity() != null);
    ActivityController<PollenActivity> controller = Robolectric.buildActivity(PollenActivity.class,
        shadowOf(page).getNextStartedActivity()).setup();
    opened.add(controller);
    PollenActivity pollen = controller.get();
    // The proxy in turn starts the target asynchronously; peek leaves that intent queued for the
    // caller to take with getNextStartedActivity.
    TestApp.await(2000, () -> shadowOf(pollen).peekNextStartedActivity() != null);
    return pollen;
  }

  @Test
  public void aPagesTextShareReachesWhatsAppAndThePageHearsItStarted() throws Exception {
    String page = System.getProperty("buzz.api.server") + "/page.html";
    BuzzBrowserActivity activity = openPage(withWhatsApp(TestApp.start("{}")), page);
    WebView webView = activity.getWebView();

    // Type 3 with key k7 and a content text; the test expects that text alone as EXTRA_TEXT.
    BuzzBrowserJobTest.call(webView, "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s1\","
        + "\"params\":{\"type\":3,\"key\":\"k7\",\"content\":\"Rain today https://m.example/a/7\"}}");
    PollenActivity proxy = shareProxy(activity);
    Intent sent = shadowOf(proxy).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("Rain today https://m.example/a/7", sent.getStringExtra(Intent.EXTRA_TEXT));
    // Feeds RESULT_OK back to the proxy as the target's answer, which should reach the page as a
    // ShareResult event with result 1 and key k7.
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
    BuzzBrowserActivity activity = openPage(app, server + "/page.html");

    // The server was seeded with no media, so fetching this picture url fails.
    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s2\","
        + "\"params\":{\"type\":0,\"img_url\":\"" + server + "/media/none.jpg\",\"content\":\"Rain today\"}}");
    Intent sent = shadowOf(shareProxy(activity)).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("Rain today", sent.getStringExtra(Intent.EXTRA_TEXT));
    // No stream extra: the share went out with its text only.
    assertNull(sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void aPagesPictureShareAttachesThePictureTheAppSaved() throws Exception {
    // A 40 by 30 RGB image is encoded as PNG into a data url, so the picture comes with the call
    // itself and needs no server.
    BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(picture, "png", png);
    String url = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    Application app = withWhatsApp(TestApp.start("{}"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    BuzzBrowserActivity activity = openPage(app, System.getProperty("buzz.api.server") + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s3\","
        + "\"params\":{\"type\":0,\"img_url\":\"" + url + "\",\"content\":\"Rain today\"}}");
    Intent sent = shadowOf(shareProxy(activity)).getNextStartedActivity();

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("image/*", sent.getType());
    ArrayList<Uri> pictures = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, pictures.size());
    // The attached uri comes from the app's file provider, whose authority is the package name
    // plus ".fileprovider".
    assertEquals(app.getPackageName() + ".fileprovider", pictures.get(0).getAuthority());
    // The uri names the picture the app saved in its share cache.
    Bitmap saved = BitmapFactory.decodeFile(new File(UriParser.INSTANCE.getShareCachePath(), pictures.get(0).getLastPathSegment()).getPath());
    assertNotNull(saved);
    // A decoded width of 40 ties the saved file to the picture the call carried.
    assertEquals(40, saved.getWidth());
  }

  /**
   * A page's video share (share2Whatsapp, type 2): the registry's share uri provider downloads the
   * video by its url into the download folder, and WhatsApp gets that file with the share's text.
   */
  @Test
  public void aPagesVideoShareSendsTheVideoFileTheAppDownloaded() throws Exception {
    // The media entry makes the server serve clip.mp4 with the given content, which the downloaded
    // file is later compared with.
    Application app = withWhatsApp(TestApp.start("{\"media\": [{\"path\": \"/media/clip.mp4\", \"content\": \"clip bytes\"}]}"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    String server = System.getProperty("buzz.api.server");
    BuzzBrowserActivity activity = openPage(app, server + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s4\","
        + "\"params\":{\"type\":2,\"video_id\":\"v9\",\"video_url\":\"" + server + "/media/clip.mp4\",\"content\":\"Rain today\"}}");
    // The download runs in the app's download service, started here as the system would.
    List<ServiceController<DownloadService>> downloads = new ArrayList<>();
    // Up to 2000 rounds, each sleeping 10 ms, until the page starts the proxy. Robolectric only
    // records service starts, so each round idles the looper and runs any DownloadService start
    // the app asked for.
    for (int i = 0; i < 2000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null && DownloadService.class.getName().equals(service.getComponent().getClassName())) {
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service);
        downloads.add(download);
        // Creating the service and delivering a start command with startId 1 runs the download as
        // a first start from the system would.
        download.create().startCommand(0, 1);
      }
      Thread.sleep(10);
    }
    Intent sent = shadowOf(shareProxy(activity)).getNextStartedActivity();
    // Destroyed only after the share went out, so the downloads run until the file is handed over.
    downloads.forEach(ServiceController::destroy);

    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("video/*", sent.getType());
    assertEquals("Rain today", sent.getStringExtra(Intent.EXTRA_TEXT));
    ArrayList<Uri> videos = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, videos.size());
    assertEquals(app.getPackageName() + ".fileprovider", videos.get(0).getAuthority());
    // Looks up the shared file by the uri's last path segment in the cache directory CacheDirs
    // returns.
    File saved = new File(CacheDirs.getCacheDir(app, true), videos.get(0).getLastPathSegment());
    // The downloaded file is named from the call's video_id, v9, plus the .mp4 extension.
    assertEquals("v9.mp4", saved.getName());
    assertEquals("\"clip bytes\"", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
  }

  /** Without a url from the page, the video's url is asked of the server; with none there, the page hears the share failed. */
  @Test
  public void aVideoShareWithNoUrlFromThePageOrTheServerFails() throws Exception {
    Application app = withWhatsApp(TestApp.start("{}"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    BuzzBrowserActivity activity = openPage(app, System.getProperty("buzz.api.server") + "/page.html");
    WebView webView = activity.getWebView();

    // No video_url is given and the store holds no video, so the download url the app asks the
    // server for is not found.
    BuzzBrowserJobTest.call(webView, "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"s5\","
        + "\"params\":{\"type\":2,\"key\":\"k9\",\"video_id\":\"v8\",\"content\":\"Rain today\"}}");
    // The failure is reported only as an evaluated script, so this waits for one before reading
    // it.
    TestApp.await(2000, () -> shadowOf(webView).getLastEvaluatedJavascript() != null);

    JSONObject event = BuzzBrowserJobTest.lastMessage(webView);
    assertEquals("ShareResult", event.getString("__event_id"));
    assertEquals(0, event.getJSONObject("__params").getInt("result"));
    assertEquals("k9", event.getJSONObject("__params").getString("key"));
    assertTrue(ApiServer.get().requests().toString(),
        ApiServer.get().requests().stream().anyMatch(r -> r.startsWith("GET /api/2/video/get_download_url?")));
    // No proxy was started, so nothing reached the share target.
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test
  public void thePagesPanelCopiesTheShortLinkOfItsLink() throws Exception {
    Application app = TestApp.start("{}");
    BuzzBrowserActivity activity = openPage(app, System.getProperty("buzz.api.server") + "/page.html");

    BuzzBrowserJobTest.call(activity.getWebView(), "{\"__msg_type\":\"call\",\"func\":\"sharePanel\",\"__callback_id\":\"p1\","
        + "\"params\":{\"link\":\"https://m.example/a/7\",\"text\":\"Rain today\"}}");
    // The panel is the latest dialog; tapping the first item of the nested list in its second row
    // is expected to put the link on the clipboard.
    Dialog panel = ShadowDialog.getLatestDialog();
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();

    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copy waits on a server request for the short link, so this polls until a clip is
    // present.
    TestApp.await(2000, clipboard::hasPrimaryClip);
    // The clip is the share text in brackets, then the short link the server made; the store maps
    // that short link back to the page's link.
    assertEquals("[Rain today] https://s.buzz.example/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("https://m.example/a/7",
        ApiServer.get().store().find("short_urls", "short_url", "https://s.buzz.example/1").get("url").getAsString());
  }
}
