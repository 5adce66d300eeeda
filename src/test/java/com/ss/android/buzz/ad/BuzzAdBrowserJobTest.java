/*
 * Drives the ad browser activity under Robolectric. open builds an explicit intent whose data is
 * the local API server's page url, read from the buzz.api.server system property, with a title
 * extra. It then sets the activity up and drains the main looper so the page load has been
 * recorded. One case checks the title view and the WebView's last loaded url. The other registers
 * a handler for an apk url and checks that the WebView client sends that link out as a started
 * VIEW intent while letting about:blank load in place. Each case destroys its activity when it
 * ends.
 */
package com.ss.android.buzz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import app.buzz.share.lite.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** An ad's landing page: the intent's data url opens in the ad browser under the intent's title. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BuzzAdBrowserJobTest {
  /**
   * Path appended to the server base; the intent and the url assertion build the same string from
   * it.
   */
  private static final String PAGE = "/page.html";

  private static ActivityController<BuzzAdBrowserActivity> open(Application app) {
    Intent landing = new Intent(app, BuzzAdBrowserActivity.class)
        .setData(Uri.parse(System.getProperty("buzz.api.server") + PAGE))
        .putExtra("title", "Sponsored");
    ActivityController<BuzzAdBrowserActivity> controller =
        Robolectric.buildActivity(BuzzAdBrowserActivity.class, landing).setup();
    // Runs the tasks that setup posted to the main looper before the caller inspects the activity
    // or its WebView.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  @Test
  public void theLandingUrlLoadsInTheAdBrowser() {
    ActivityController<BuzzAdBrowserActivity> controller = open(TestApp.start("{}"));
    BuzzAdBrowserActivity activity = controller.get();

    assertEquals("Sponsored", activity.titleView.getText().toString());
    assertEquals(System.getProperty("buzz.api.server") + PAGE,
        shadowOf(activity.getWebView()).getLastLoadedUrl());
    controller.pause().stop().destroy();
  }

  @Test
  public void anApkLinkGoesToTheSystemViewerAndAnAboutLinkStaysInThePage() {
    Application app = TestApp.start("{}");
    ActivityController<BuzzAdBrowserActivity> controller = open(app);
    WebView webView = controller.get().getWebView();
    String apk = "http://example.com/game.apk?v=2";
    ResolveInfo installer = new ResolveInfo();
    installer.activityInfo = new ActivityInfo();
    installer.activityInfo.packageName = "installer";
    installer.activityInfo.name = "Install";
    // Registers an activity that answers VIEW for this exact apk uri, so a resolve query for that
    // intent finds one handler.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)), installer);

    // True means the client took the url itself instead of letting the WebView load it.
    assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, apk));
    Intent viewer;
    // Skips any other starts recorded on the application until the first VIEW intent; the loop
    // also stops at null once the queue is empty.
    do {
      viewer = shadowOf(app).getNextStartedActivity();
    } while (viewer != null && !Intent.ACTION_VIEW.equals(viewer.getAction()));
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals(apk, viewer.getDataString());

    // False leaves about:blank for the WebView to load itself.
    assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "about:blank"));
    controller.pause().stop().destroy();
  }
}
