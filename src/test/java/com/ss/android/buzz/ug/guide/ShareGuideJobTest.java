package com.ss.android.buzz.ug.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.bean.flag.MediaSlot;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.card.videocard.VideoCardTest;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.share.ShareGuideView;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.uilib.dialog.CustomDialog;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * The share guide: in the popular feed, a video that the card's download button saves brings the
 * share guide over the list once the day's downloads pass the setting's count and the last guide is
 * older than the setting's interval (and WhatsApp is there); the guide's button shares the video to
 * WhatsApp.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareGuideJobTest {

  @Test
  public void aDownloadPastTheDaysCountShowsTheShareGuideAndItsButtonShares() throws Exception {
    JsonObject cell = VideoCardTest.withVideo(FeedCardKindsTest.cell(34), 125, 0);
    cell.addProperty("enable_video_share_download", true);
    cell.add("action_control", new JsonObject());
    JsonObject video = cell.getAsJsonObject("video");
    video.addProperty("video_share_download_url", "https://media.example/701-share.mp4");
    JsonObject url = new JsonObject();
    url.addProperty("url", "https://media.example/701.mp4");
    JsonArray urls = new JsonArray();
    urls.add(url);
    video.add("url_list", urls);
    // The server's settings: the guide follows the downloads of the card's own download helper
    // (the settings' downloader, on by default, reports its end without that helper), at most once
    // an hour.
    JsonObject data = JsonParser.parseString(ContentCardTest.streamData(cell)).getAsJsonObject();
    data.add("app_settings", JsonParser.parseString("{\"buzz_video_downloader_config\": {\"enable_video_downloader\": false},"
        + " \"helo_download_share_guide_interval\": 3600000}"));
    Application app = TestApp.start(data.toString());
    TestApp.await(2000, () -> BuzzModelConfig.heloDownloadShareGuideInterval.getValue() == 3_600_000L);
    new ArticleBootstrapTask().run();
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.whatsapp";
    shadowOf(app.getPackageManager()).installPackage(installed);
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("image/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ActivityController<BuzzMainActivity> controller = HomeFeedJobTest.mainScreen(app);
    try {
      BuzzMainActivity activity = controller.get();
      BuzzMainFragment main = (BuzzMainFragment)
          activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
      Fragment home = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_home));
      com.google.android.material.tabs.TabLayout categories = activity.findViewById(R.id.home_category_tabs);
      categories.getTabAt(1).view.performClick();
      ShadowLooper.idleMainLooper();
      Fragment page = null;
      for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
        if (fragment.isResumed()) page = fragment;
      }
      assertTrue(page instanceof PopularFeedFragment);
      View root = page.getView();
      TestApp.await(2000, () -> layOut(root).findViewById(R.id.download) != null);
      ViewGroup over = root.findViewById(R.id.buzz_mainfeed_copy_article_list_layout);

      // the day's first download (helo_every_day_no_show_count 2) brings no guide; with the setting
      // served at 0 the next one does; the one after it, within the setting's interval, none again
      for (int i = 1; i <= 3; i++) {
        if (i == 2) AppSettingsJobTest.fetch("{\"helo_every_day_no_show_count\": 0}");
        download(root);
        assertEquals("download " + i, i == 2, guide(over) != null);
        if (i == 2) {
          // the guide's button shares the video to WhatsApp, then the guide slides out
          guide(over).findViewById(R.id.share_guide_btn).performClick();
          TestApp.await(2000, () -> shared("share_whatsapp"));
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
          assertTrue(guide(over) == null);
        }
      }
    } finally {
      AppSettingsJobTest.turnOff();
      controller.pause().stop().destroy();
    }
  }

  /** Taps the card's download button; the downloader (a stand-in) then reports the saved video. */
  private static void download(View root) {
    View download = root.findViewById(R.id.download);
    assertEquals(View.VISIBLE, download.getVisibility());
    download.performClick();
    ShadowLooper.idleMainLooper();
    if (ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing()) {
      // asked first on a mobile network
      ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_right).performClick();
      ShadowLooper.idleMainLooper();
    }
    // the downloader's end of the saved video, as it posts it
    EventBus.getDefault().post(new MediaSlot(true, "v701.mp4", 100, 100, VideoCoreModel.Position.BuzzCoverDownload));
    ShadowLooper.idleMainLooper();
  }

  private static boolean shared(String type) {
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      if (type.equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 701) {
        return true;
      }
    }
    return false;
  }

  private static View layOut(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    return root;
  }

  private static ShareGuideView guide(ViewGroup over) {
    for (int i = 0; i < over.getChildCount(); i++) {
      if (over.getChildAt(i) instanceof ShareGuideView) return (ShareGuideView) over.getChildAt(i);
    }
    return null;
  }

}
