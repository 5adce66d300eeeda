/*
 * Checks the registry's ShareInfoBuilder. buildShareText adds the impression id, channel and app
 * id as query parameters, keeps a gid the link already carries, and returns empty text for an
 * empty link. buildShareInfo sends the short link with a c parameter while it is fresh, and yields
 * empty text once its age passes its lifetime.
 */
package com.ss.android.application.article.share.refactor;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.share.service.ShareInfoBuilder;
import com.ss.android.buzz.ShortUrlInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The share link: tracking parameters, and a short link used only while it is fresh. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareLinkBuilderTest {

  @Test
  public void theLinkGetsTheMissingTrackingParametersAndKeepsItsOwn() {
    TestApp.start();
    ShareInfoBuilder builder = ServiceRegistry.getFirst(ShareInfoBuilder.class);
    // The link already carries gid=99. The asserts show that gid stays 99 and appears once, while
    // impr_id, c and app_id are added.
    Uri link = Uri.parse(builder.buildShareText("https://m.example/a/7?gid=99", "whatsapp", "imp1", "7"));
    assertEquals("99", link.getQueryParameter("gid"));
    assertEquals("imp1", link.getQueryParameter("impr_id"));
    assertEquals("whatsapp", link.getQueryParameter("c"));
    assertEquals("BuzzLite", link.getQueryParameter("app_id"));
    assertEquals(1, link.getQueryParameters("gid").size());
    assertEquals("", builder.buildShareText("", "whatsapp", "imp1", "7"));
  }

  @Test
  public void aFreshShortLinkCarriesTheChannelAndAnExpiredOneIsDropped() {
    TestApp.start();
    ShareInfoBuilder builder = ServiceRegistry.getFirst(ShareInfoBuilder.class);
    long now = System.currentTimeMillis();
    // Stamped with the current time and 600 as its lifetime value, so its age is about zero.
    ShortUrlInfo fresh = new ShortUrlInfo("", "", "https://m.example/a/7", "https://s.example/x", 600L, now);
    assertEquals("https://s.example/x?c=whatsapp",
        builder.buildShareInfo(fresh, "https://m.example/a/7", "whatsapp").getText());
    // Stamped 601,000 ms before now, one second more than 600 × 1000 ms. The same link that was
    // used while fresh now gives empty text.
    ShortUrlInfo expired = new ShortUrlInfo("", "", "https://m.example/a/7", "https://s.example/x", 600L, now - 601_000L);
    assertEquals("", builder.buildShareInfo(expired, "https://m.example/a/7", "whatsapp").getText());
  }
}
