package com.ss.android.buzz.immersive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.router.RouteIntent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.article.share.ArticleShareDialog;
import com.ss.android.application.article.video.ServiceBinder;
import com.ss.android.application.article.video.VideoDownloadService;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.comment.dialog.CommentListDialog;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.card.videocard.VideoCardTest;
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView;
import com.ss.android.buzz.immersive.focus.FocusAdapter;
import com.ss.android.buzz.immersive.view.BuzzDarkVideoMediaViewNewCard;
import com.ss.android.buzz.mediadownloader.MediaDownloadTest;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.uilib.ThrottledClickListener;
import com.ss.android.uilib.dialog.CustomDialog;
import com.ss.ttvideoframework.ctr.TTMediaView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * Immersive video: a tap on a feed video that the server marks immersive opens the video feed (the
 * vertical one for a vertical video), which plays that video through the media view's player (its
 * toolbar pauses and seeks it); a swipe plays the next one. The card's and the toolbar's actions.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// the window is as large as TestApp.layOut's pass (a smaller one lays out fewer rows and recycles the others)
@Config(qualifiers = "w1080dp-h1920dp")
public class ImmersivePlaybackJobTest {

  /** A video cell (immersive 1: the server marks it immersive) with one stream of the video to play. */
  static JsonObject video(int groupId, int immersive) {
    JsonObject cell = FeedCardKindsTest.cell(34);
    cell.addProperty("group_id", groupId);
    cell.addProperty("item_id", groupId);
    VideoCardTest.withVideo(cell, 30, immersive);
    JsonArray urls = new JsonArray();
    urls.add("https://media.example/" + groupId + ".mp4");
    JsonObject stream = new JsonObject();
    stream.add("urls", urls);
    stream.addProperty("bit_rate", 800);
    stream.addProperty("text", "480p");
    JsonArray streams = new JsonArray();
    streams.add(stream);
    cell.getAsJsonObject("video").add("url_list", streams);
    return cell;
  }

  /**
   * The media view of the card at the position, once it plays the url (a card plays 200 ms after it
   * takes the focus; the list may rebind its rows to other positions meanwhile).
   */
  static TTMediaView plays(RecyclerView list, int position, String url) throws InterruptedException {
    TTMediaView[] player = new TTMediaView[1];
    TestApp.await(2000, () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      TestApp.layOut(list.getRootView());
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
      BuzzDarkVideoMediaViewNewCard cover = holder == null ? null : holder.itemView.findViewById(R.id.video_media_cover);
      player[0] = cover == null ? null : cover.getMediaView();
      return player[0] != null && url.equals(player[0].getDirectURL());
    });
    player[0].onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
    TestApp.await(2000, player[0]::isPlaying);
    assertTrue(player[0].isPlaying());
    return player[0];
  }

  /** The video feed that a tap on a feed video opens: the tapped 701 first, then its category's 702 and 703. */
  static ActivityController<BuzzImmersiveActivity> openVideoFeed() throws Exception {
    return openVideoFeed(0);
  }

  /** The video feed, its category holding {@code older} more videos (704 on), each older than the one before. */
  static ActivityController<BuzzImmersiveActivity> openVideoFeed(int older) throws Exception {
    return openVideoFeed(older, video(701, 1), BuzzImmersiveActivity.class);
  }

  /** The video feed (of the class a tap on {@code tapped} opens), its category holding {@code older} more videos. */
  static <T extends BuzzImmersiveActivity> ActivityController<T> openVideoFeed(int older, JsonObject tapped, Class<T> feed)
      throws Exception {
    // the tapped video stands in the home stream; the video feed it opens lists the category's others
    JsonObject data = new JsonObject();
    JsonObject streams = new JsonObject();
    JsonArray home = new JsonArray();
    home.add(tapped);
    streams.add("391", home);
    JsonArray cells = new JsonArray();
    cells.add(video(702, 1));
    cells.add(video(703, 1));
    for (int i = 1; i <= older; i++) {
      JsonObject cell = video(703 + i, 1);
      cell.addProperty("behot_time", 1_700_000_000_000L - i * 60_000L);
      cells.add(cell);
    }
    streams.add("1005", cells);
    data.add("streams", streams);
    // the vertical feed opens where the server's settings make it available
    boolean vertical = feed == BuzzImmersiveVerticalActivity.class;
    if (vertical) {
      JsonObject settings = new JsonObject();
      settings.addProperty("vertical_immersive_available", true);
      data.add("app_settings", settings);
    }
    // the app's first screen (the launcher's, an AbsActivity) runs the start's init, the router's
    // table with it; its language pick lets the video feed load more
    HomeFeedJobTest.mainScreen(TestApp.start(data.toString()));
    TestApp.await(2000, () -> BuzzModelConfig.verticalImmersiveAvailable.getValue() == vertical);

    View card = VideoCardTest.card("1005");
    card.findViewById(R.id.buzz_media_content_container).performClick();
    Intent opened = shadowOf((Activity) card.getContext()).getNextStartedActivity();
    assertEquals(feed.getName(), opened.getComponent().getClassName());
    // the tapped card stands in no window, so the reset that its throttled tap posts never runs
    ThrottledClickListener.enableClick();

    return Robolectric.buildActivity(feed, opened).setup();
  }

  /** A tap at (x, y) in the view: down, then up 50 ms later. */
  static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Progress and seek: a tap on the playing video shows its toolbar, which follows the playback; a tap on its seek bar seeks there. */
  @Test
  public void theToolbarFollowsThePlaybackAndItsSeekBarSeeks() throws Exception {
    ActivityController<BuzzImmersiveActivity> controller = openVideoFeed();
    try {
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      TTMediaView player = plays(list, 0, "https://media.example/701.mp4");
      tap(player, player.getWidth() / 2f, player.getHeight() / 2f);
      // a single tap is told from a double one once the double tap's time is over
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
      assertEquals(View.VISIBLE, player.findViewById(R.id.toolbar_relative).getVisibility());
      TestApp.layOut(list.getRootView());

      SeekBar bar = player.findViewById(R.id.video_seekbar);
      TextView elapsed = player.findViewById(R.id.time_elapsed);
      TextView length = player.findViewById(R.id.time_remain);
      TestApp.await(2000, () -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return bar.getProgress() > 0;
      });
      assertEquals("01:00", length.getText().toString());
      assertTrue(player.getCurrentPlaybackTime() < 45_000);

      // three quarters along the bar: 45 s of the 60 s clip
      tap(bar, bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
      assertEquals(75, bar.getProgress());
      assertEquals("00:45", elapsed.getText().toString());
      assertTrue(player.getCurrentPlaybackTime() >= 45_000 && player.getCurrentPlaybackTime() < 50_000);
      TestApp.await(2000, () -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return bar.getProgress() >= 75 && elapsed.getText().toString().startsWith("00:4");
      });
      assertTrue(player.isPlaying());
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** The vertical feed: where the server's settings make it available, a tap on a vertical video opens it; it lists the category and plays the tapped video, stays on it at a fling toward the top, then plays the next on swipe. */
  @Test
  public void aVerticalVideoOpensTheVerticalFeedWhichPlaysItAndTheNextOnSwipe() throws Exception {
    JsonObject tapped = video(701, 1);
    tapped.getAsJsonObject("video").addProperty("video_immersive_direct", "vertical");
    ActivityController<BuzzImmersiveVerticalActivity> controller = null;
    try {
      controller = openVideoFeed(0, tapped, BuzzImmersiveVerticalActivity.class);
      // the viewer's pager adds its feed page at its first layout
      TestApp.layOut(controller.get().getWindow().getDecorView());
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      TTMediaView first = plays(list, 0, "https://media.example/701.mp4");
      // the tapped video, then the category's 702 and 703
      TestApp.await(2000, () -> ((FocusAdapter) list.getAdapter()).getItems().stream()
          .filter(item -> item instanceof VideoCardModel).count() == 3);

      // a fling toward the top on the first video leaves it focused (not dimmed by the dark cover
      // of a card that loses the focus) and playing
      list.fling(0, -6000);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      TestApp.layOut(list.getRootView());
      View cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_dark_cover);
      assertEquals(View.GONE, cover.getVisibility());
      assertTrue(first.isPlaying());

      list.fling(0, 6000);
      plays(list, 1, "https://media.example/702.mp4");
    } finally {
      AppSettingsJobTest.turnOff();
      if (controller != null) controller.pause().stop().destroy();
    }
  }

  @Test
  public void aVideoTapOpensTheVideoFeedWhichPlaysItAndTheNextOnSwipe() throws Exception {
    ActivityController<BuzzImmersiveActivity> controller = openVideoFeed();
    try {
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      TTMediaView first = plays(list, 0, "https://media.example/701.mp4");
      // the toolbar layer's pause button pauses the video
      list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pause_video).performClick();
      TestApp.await(2000, first::isPaused);
      assertFalse(first.isPlaying());

      list.fling(0, 6000);
      plays(list, 1, "https://media.example/702.mp4");
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** The video feed's stream requests to the server stand-in. */
  static List<String> feedRequests() {
    List<String> out = new ArrayList<>();
    for (String request : ApiServer.get().requests()) {
      if (request.contains("/api/2/stream?") && request.contains("category=1005")) out.add(request);
    }
    return out;
  }

  /** Pages on: scrolled to its end, the video feed asks the stand-in for the next page by its cursor and appends it. */
  @Test
  public void theVideoFeedLoadsTheNextPageAtItsEnd() throws Exception {
    // 24 videos in the category: the first page holds 20 (the request's count)
    ActivityController<BuzzImmersiveActivity> controller = openVideoFeed(22);
    try {
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      plays(list, 0, "https://media.example/701.mp4");
      TestApp.await(2000, () -> list.getAdapter().getItemCount() > 20);
      int firstPage = list.getAdapter().getItemCount();
      assertEquals(1, feedRequests().size());

      list.smoothScrollToPosition(firstPage - 1);
      for (int i = 0; i < 1000 && (i < 2 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      }
      TestApp.await(2000, () -> feedRequests().size() == 2);
      assertTrue(feedRequests().get(1), feedRequests().get(1).contains("max_behot_time="));
      TestApp.await(2000, () -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return list.getAdapter().getItemCount() > firstPage;
      });
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** A like on the playing card's bar reaches the server stand-in; its comment button opens the item's comments. */
  @Test
  public void theCardsBarLikesInTheStoreAndOpensTheComments() throws Exception {
    ActivityController<BuzzImmersiveActivity> controller = openVideoFeed();
    try {
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      plays(list, 0, "https://media.example/701.mp4");
      AbsBuzzActionBarView bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_action_bar);
      bar.getDigView().performClick();
      TestApp.await(2000, () -> {
        for (JsonElement action : ApiServer.get().store().list("actions")) {
          if ("digg".equals(action.getAsJsonObject().get("action_type").getAsString())
              && action.getAsJsonObject().get("group_id").getAsLong() == 701) {
            return true;
          }
        }
        return false;
      });

      bar.getCommentView().performClick();
      TestApp.await(2000, () -> controller.get().getSupportFragmentManager().getFragments().stream()
          .anyMatch(f -> f instanceof CommentListDialog));
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** The services the app has started since the last call, by class name. */
  static List<String> startedServices(Application app) {
    List<String> out = new ArrayList<>();
    for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
      out.add(service.getComponent().getClassName());
    }
    return out;
  }

  /**
   * Download and share: in full screen, the toolbar's bar saves the playing video by its share url
   * through the download code (asked first on a mobile network), which starts the download service;
   * connected, with the settings' downloader (on by default), it fetches the video and saves it in
   * the video cache as "<video id>.mp4" (its video is v701), the name the download state is looked
   * up by. Back on the card, its share button opens the item's share panel.
   */
  @Test
  public void theDownloadEntrySavesTheVideoAndTheShareEntryOpensThePanel() throws Exception {
    JsonObject tapped = video(701, 1);
    tapped.getAsJsonObject("video").addProperty("video_share_download_url", ApiServer.start("{}").url() + "/media/701-share.mp4");
    ActivityController<BuzzImmersiveActivity> controller = openVideoFeed(0, tapped, BuzzImmersiveActivity.class);
    try {
      Application app = controller.get().getApplication();
      JsonObject media = new JsonObject();
      media.addProperty("path", "/media/701-share.mp4");
      media.addProperty("content", "the video");
      synchronized (ApiServer.get()) {
        ApiServer.get().store().list("media").add(media);
      }
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      RecyclerView list = controller.get().findViewById(R.id.feed_list);
      TTMediaView player = plays(list, 0, "https://media.example/701.mp4");
      tap(player, player.getWidth() / 2f, player.getHeight() / 2f);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
      player.findViewById(R.id.fullscreen_btn).performClick();
      ViewGroup bottom = player.findViewById(R.id.bottom_bar_container);
      AbsBuzzActionBarView fullscreenBar = (AbsBuzzActionBarView) bottom.getChildAt(bottom.getChildCount() - 1);
      assertEquals(View.VISIBLE, fullscreenBar.getVisibility());
      startedServices(app);
      fullscreenBar.findViewById(R.id.action_bar_favorite).performClick();
      TestApp.await(2000, () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
      // the system connects the app to the download service it binds
      VideoDownloadService service = Robolectric.buildService(VideoDownloadService.class).create().get();
      shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDownloadService.class), new ServiceBinder(service));
      ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_right).performClick();
      assertTrue(startedServices(app).contains(VideoDownloadService.class.getName()));

      // the downloader's service starts as the system starts it; the download, saved under its
      // name once whole, runs to its end
      File saved = new File(CacheDirs.getCacheDir(FrameworkGlobals.application, true), "v701.mp4");
      MediaDownloadTest.runDownloadsUntil(app, saved::exists);
      assertTrue(ApiServer.get().requests().contains("GET /media/701-share.mp4"));
      assertEquals("\"the video\"", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

      player.findViewById(R.id.video_fullscreen_back).performClick();
      AbsBuzzActionBarView bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_action_bar);
      bar.getWhatsAppShareView().performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog panel = ShadowDialog.getLatestDialog();
      assertTrue(String.valueOf(panel), panel instanceof ArticleShareDialog && panel.isShowing());
      panel.dismiss();
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** With the build's immersive switch and the server's immersive mode on, a tap on a video the server does not mark opens the feed too. */
  @Test
  public void theImmersiveModeSettingOpensTheVideoFeedForAnyVideo() throws Exception {
    TestApp.start(ContentCardTest.streamData(video(701, 0)));
    AppSettingsJobTest.fetch("{\"enable_video_immersive_mode\": true}");
    AppConfig.enableImmersive = true;
    try {
      RouteIntent opened = ContentCardTest.opened(
          VideoCardTest.card().findViewById(R.id.buzz_media_content_container), "//buzz/videofeed");
      assertEquals(701L, opened.intent.getLongExtra("item_id", 0));
    } finally {
      AppConfig.enableImmersive = false;
      AppSettingsJobTest.turnOff();
    }
  }
}
