package com.ss.android.framework.hybird;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The app's WebView loads a page of the server stand-in through the registered UrlTransformer
 * (a failure there is swallowed and nothing loads).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SSWebViewTest {
  @Test
  public void anHttpUrlIsLoadedThroughTheUrlTransformer() {
    Application app = TestApp.start("{}");
    SSWebView webView = new SSWebView(app);
    String url = System.getProperty("buzz.api.server") + "/page.html";

    webView.loadUrl(url);

    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
  }
}
