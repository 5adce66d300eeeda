/*
 * Checks WebViewBridgeHandler's routing of page URIs on a plain WebView, with a CouponButtonBridge
 * added as a child handler. handleUri returns false for an unknown bytedance host and for an https
 * URI, and neither evaluates any script. The couponbtnclk call is taken and answered through
 * evaluated JavaScript, and sendEvent is answered the same way. message strips the call prefix and
 * closing parenthesis from the last evaluated script and parses the JSON argument in between.
 */
package com.ss.android.framework.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;
import app.buzz.share.lite.TestApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A page's bridge call (bytedance:// or sslocal://) is taken only for a whitelisted host or one a
 * child handler claims; the page hears back through its bridge's _handleMessageFromToutiao.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebViewBridgeHandlerTest {
  @Test
  public void onlyKnownCallsAreTakenAndThePageHearsBack() throws Exception {
    Application app = TestApp.start();
    WebView webView = new WebView(app);
    WebViewBridgeHandler bridge = new WebViewBridgeHandler(app, webView, null);
    bridge.addHandler(new CouponButtonBridge(app));

    assertFalse(bridge.handleUri(Uri.parse("bytedance://no_such_call?x=1")));
    assertFalse(bridge.handleUri(Uri.parse("https://couponbtnclk?callback=c1")));
    // Neither refused call may have sent anything back to the page.
    assertNull(shadowOf(webView).getLastEvaluatedJavascript());

    // data is URI-encoded JSON. The reply should echo callback id c1 and return that data as
    // __params.
    assertTrue(bridge.handleUri(Uri.parse("bytedance://couponbtnclk?callback=c1&data=" + Uri.encode("{\"clicked\":1}"))));
    JSONObject answer = message(webView);
    assertEquals("c1", answer.getString("__callback_id"));
    assertEquals(1, answer.getJSONObject("__params").getInt("clicked"));

    bridge.sendEvent("RefreshActivity", new JSONObject().put("result", 1));
    assertEquals("RefreshActivity", message(webView).getString("__event_id"));
  }

  private static JSONObject message(WebView webView) throws Exception {
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    String prefix = "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao(";
    assertTrue(script, script.startsWith(prefix));
    // Drops the prefix and the final ")". For example, prefix + "{...}" + ")" leaves "{...}".
    // Passing script as the assertion message shows it when the prefix check fails.
    return new JSONObject(script.substring(prefix.length(), script.length() - 1));
  }
}
