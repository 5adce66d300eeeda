/*
 * Builds a home-feed seed that adds one layer of type 11 and one banner whose image is served from
 * a temporary file, then starts the main screen on it. The test waits for the
 * "ActionEntranceDialog" fragment, taps its view and checks that the next started activity's URI
 * points at the banner's click host.
 */
package com.ss.android.buzz.ug.entrance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.photoviewer.PhotoViewerTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** The entrance guide: the main screen's delayed start shows the campaign banner that layer 11 allows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EntranceGuideJobTest {
  /**
   * The folder holds the banner image that PhotoViewerTest.served writes; JUnit deletes it after
   * the test.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void theMainScreensStartShowsTheServedCampaignBannerAndItsTapOpensItsLink() throws Exception {
    // The server is started on an empty seed first, only to learn its base URL, which the served
    // image's address needs before the real seed is built.
    String base = ApiServer.start("{}").url();
    JsonArray media = new JsonArray();
    JsonObject banner = new JsonObject();
    banner.addProperty("banner_id", 5);
    banner.addProperty("banner_type", 2);
    // A 300x400 image named campaign.png is written under the folder and listed in media, which is
    // added to the seed below.
    banner.add("banner_image", PhotoViewerTest.served(folder.getRoot(), "campaign.png", 300, 400, base, media));
    banner.addProperty("banner_click_url", "https://campaign.example/diwali");
    // the home feed's stream, and layer 11 (shown at once, force_show) with a refresh interval
    JsonObject data = JsonParser.parseString(FeedStreamTest.data(3)).getAsJsonObject();
    // Layer 7 has type 11, force_show and a refresh interval of 3,600,000 ms, which is one hour.
    data.add("layers", JsonParser.parseString("{\"items\": [{\"layer_id\": 7, \"layer_version\": 1,"
        + " \"layer_type\": 11, \"config\": {\"priority\": 1, \"force_show\": true, \"ignore_max_show_number\": false},"
        + " \"business\": {\"config\": {\"refresh_time_interval\": 3600000}}}], \"global\": {}}"));
    JsonArray banners = new JsonArray();
    banners.add(banner);
    data.add("banners", banners);
    data.add("media", media);
    BuzzMainActivity main = HomeFeedJobTest.mainScreen(TestApp.start(data.toString())).get();

    // The wait is 3000 ms because the guide arrives through the screen's delayed start, not at
    // once.
    TestApp.await(3000, () -> main.getSupportFragmentManager().findFragmentByTag("ActionEntranceDialog") != null);
    DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActionEntranceDialog");
    // The looper is idled so the dialog's view exists before requireView is called.
    shadowOf(Looper.getMainLooper()).idle();
    guide.requireView().findViewById(R.id.action_entrance_dialog_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
    // The intent's string is the failure message, so a wrong or missing start shows what actually
    // opened.
    assertTrue(String.valueOf(opened), opened != null && opened.toUri(0).contains("campaign.example"));
  }
}
