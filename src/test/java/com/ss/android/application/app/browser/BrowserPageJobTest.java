package com.ss.android.application.app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import app.buzz.share.lite.TestApp;
import com.bytedance.sdk.bridge.js.JsBridgeInterface;
import com.ss.android.application.app.schema.AdsAppActivity;
import com.ss.android.uilib.base.page.slideback.SlideFrameLayout;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * A web url the app is handed (a push's sslocal://webview link) opens the browser page.
 * The page's bridge call by name reaches the app's handler, which answers the page
 * (through the page's bytedance:// links and through the JS bridge object window.JsBridge).
 * The page's navigator call opens a web link in the viewer for it, and no other kind of link.
 * A swipe to the right in the middle of the page stays the page's own (a carousel, a line of
 * text); only one from the left edge slides the page away to close it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BrowserPageJobTest {
  private static final String PAGE = "/page.html";

  private static BrowserActivity openPage(Application app) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    String page = System.getProperty("buzz.api.server") + PAGE;
    Intent push = new Intent(app, AdsAppActivity.class);
    Bundle extras = new Bundle();
    extras.putLong("google.sent_time", 1L);
    extras.putString("open_url", "sslocal://webview?title=Help&url=" + Uri.encode(page));
    push.putExtras(extras);
    Robolectric.buildActivity(AdsAppActivity.class, push).setup();
    // the push also goes on to the main screen: the page is one of the screens it starts
    Intent browser;
    do {
      browser = shadowOf(app).getNextStartedActivity();
    } while (browser != null && (browser.getComponent() == null
        || !BrowserActivity.class.getName().equals(browser.getComponent().getClassName())));
    assertNotNull(browser);
    BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void aWebviewLinkOpensTheBrowserAndLoadsThePage() {
    BrowserActivity activity = openPage(TestApp.start("{}"));

    assertEquals("Help", activity.titleView.getText().toString());
    assertEquals(System.getProperty("buzz.api.server") + PAGE,
        shadowOf(activity.getWebView()).getLastLoadedUrl());
  }

  @Test
  public void aBridgeCallByNameIsRunAndAnsweredAndAnUnknownNameIsRefused() throws Exception {
    WebView webView = openPage(TestApp.start("{}")).getWebView();
    String api = System.getProperty("buzz.api.server") + "/api/2/stream?category=x";
    String call = "bytedance://request?callback=cb1&key=feed&queryData=" + Uri.encode("{}")
        + "&url=" + Uri.encode(api);

    assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, call));
    TestApp.await(2000, () -> {
      String script = shadowOf(webView).getLastEvaluatedJavascript();
      return script != null && script.contains("cb1");
    });
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    String prefix = "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao(";
    JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
    assertEquals("cb1", answer.getString("__event_id"));
    assertEquals("feed", answer.getJSONObject("__params").getString("key"));

    assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "bytedance://no_such_call?callback=cb2"));
    assertEquals(script, shadowOf(webView).getLastEvaluatedJavascript());
  }

  private static JSONObject answer(WebView webView) throws Exception {
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    String prefix = "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao(";
    return new JSONObject(script.substring(prefix.length(), script.length() - 1));
  }

  @Test
  public void aJsBridgeCallByNameRunsTheAppsModuleAndAnUnknownNameIsAnsweredNoMethod() throws Exception {
    WebView webView = openPage(TestApp.start("{}")).getWebView();
    JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("JsBridge");

    bridge.call("{\"func\":\"app.toast\",\"params\":{\"text\":\"Saved\"},\"__callback_id\":\"t1\"}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    JSONObject answer = answer(webView);
    assertEquals("t1", answer.getString("__callback_id"));
    assertEquals(1, answer.getJSONObject("__params").getInt("code"));

    bridge.call("{\"func\":\"app.noSuchMethod\",\"__callback_id\":\"t2\"}");
    shadowOf(Looper.getMainLooper()).idle();
    answer = answer(webView);
    assertEquals("t2", answer.getString("__callback_id"));
    assertEquals(-2, answer.getJSONObject("__params").getInt("code"));
  }

  @Test
  public void aNavigatorCallOpensAWebLinkButNoOtherKindOfLink() {
    Application app = TestApp.start("{}");
    WebView webView = openPage(app).getWebView();
    while (shadowOf(app).getNextStartedActivity() != null) {
      // the screens started on the way to the page
    }
    ComponentName viewer = new ComponentName("viewer", "viewer.View");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
    IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
    links.addCategory(Intent.CATEGORY_DEFAULT);
    links.addDataScheme("https");
    links.addDataScheme("file");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, links);

    webView.getWebViewClient().shouldOverrideUrlLoading(webView,
        "bytedance://navigator?url=" + Uri.encode("https://example.com/help"));
    Intent view = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://example.com/help", view.getDataString());

    webView.getWebViewClient().shouldOverrideUrlLoading(webView,
        "bytedance://navigator?url=" + Uri.encode("file:///sdcard/Download/help.html"));
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  /**
   * A finger put down at x on the page (half way down) and moved right to 90% of its width, through
   * the window; answers how far the page had moved before the finger lifted.
   */
  private static int swipeRight(BrowserActivity activity, float x) {
    SlideFrameLayout slide = activity.slideBack.slideLayout;
    View window = activity.getWindow().getDecorView();
    int[] at = new int[2];
    slide.getLocationInWindow(at);
    float y = at[1] + slide.getHeight() / 2f;
    float to = slide.getWidth() * 0.9f;
    long t = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
    for (int i = 1; i <= 5; i++) {
      window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, at[0] + x + (to - x) * i / 5, y, 0));
    }
    int moved = slide.getChildAt(0).getLeft();
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + to, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return moved;
  }

  @Test
  public void aSwipeInTheMiddleOfThePageLeavesItOpenAndAnEdgeSwipeSlidesIt() {
    Application app = TestApp.start("{}");
    openPage(app);
    // a page opened over another page slides back to it
    BrowserActivity activity = openPage(app);
    SlideFrameLayout slide = activity.slideBack.slideLayout;

    assertEquals(0, swipeRight(activity, slide.getWidth() / 2f));
    assertEquals(0, slide.getChildAt(0).getLeft());
    assertFalse(activity.isFinishing());

    assertTrue(swipeRight(activity, 2) > 0);
  }
}
