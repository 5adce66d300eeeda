package com.ss.android.buzz.feed.card.videocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouteIntent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.article.video.api.VideoPlayerLifecycle;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent;
import com.ss.android.buzz.feed.card.BuzzActionBarStyle;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaView;
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.page.slideback.ActivityStack;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * The feed's video card: a video cell from the server stand-in, bound by the binder that
 * BuzzFeedFragment registers, shows its author, text, cover, duration and counts; a tap on the
 * cover opens the video's detail, as its presenter does for a video that is not immersive.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VideoCardTest {

  /** A video post: its video (duration in seconds, immersive flag) and its cover picture. */
  public static JsonObject withVideo(JsonObject post, int duration, int immersive) {
    post.addProperty("article_class", "Video");
    JsonObject video = new JsonObject();
    video.addProperty("id", "v" + post.get("group_id"));
    video.addProperty("duration", duration);
    video.addProperty("immersive", immersive);
    post.add("video", video);
    JsonObject url = new JsonObject();
    url.addProperty("url", System.getProperty(ApiServer.PROPERTY) + "/media/v.jpg");
    JsonArray urls = new JsonArray();
    urls.add(url);
    JsonObject image = new JsonObject();
    image.add("url_list", urls);
    image.addProperty("width", 640);
    image.addProperty("height", 360);
    post.add("large_image", image);
    return post;
  }

  static String data(int immersive) {
    JsonObject cell = withVideo(FeedCardKindsTest.cell(34), 125, immersive);
    cell.addProperty("digg_count", 12);
    return ContentCardTest.streamData(cell);
  }

  /** A repost of a video (deleted 1: the reposted post is gone). */
  static String repostData(int deleted) {
    JsonObject root = new JsonObject();
    root.addProperty("group_id", 700);
    root.addProperty("item_id", 700);
    root.addProperty("title", "Root video");
    root.addProperty("delete", deleted);
    JsonObject cell = FeedCardKindsTest.cell(34);
    cell.add("root_item", withVideo(root, 65, 0));
    return ContentCardTest.streamData(cell);
  }

  /** The card that the binder makes for the first streamed item. */
  public static View card() throws Exception {
    return card("391");
  }

  /** The same card, shown in the feed of the category (the page a tap opens asks for that feed). */
  public static View card(String category) throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    VideoCardActionBar config = new VideoCardActionBar(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, false, null, null,
        category, BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()),
        FeedCardKindsTest.page(activity), null);
    config.mediaHelper = new MediaCoverController();
    return FeedCardKindsTest.show(activity,
        new BuzzVideoCardBinder(FeedCardKindsTest.group(), FeedCardKindsTest.impressions(), config, new EventParams("feed")),
        ContentCardTest.firstCard());
  }

  @Test
  public void aVideoCardShowsItsItemAndItsCoverOpensTheDetail() throws Exception {
    TestApp.start(data(0));
    View card = card();

    List<String> text = FeedCardKindsTest.texts(card, new ArrayList<>());
    assertTrue(text.toString(), text.contains("Bea"));
    assertTrue(text.toString(), text.contains("Card text"));
    assertTrue(text.toString(), text.contains("02:05"));
    assertTrue(text.toString(), text.contains("12"));
    assertEquals(View.VISIBLE, card.findViewById(R.id.cover).getVisibility());

    RouteIntent detail = ContentCardTest.openedDetail(card.findViewById(R.id.buzz_media_content_container));
    assertEquals(701L, detail.intent.getLongExtra("group_id", 0));
  }

  /** A refresh binds the card's view again: the second bind finds the cover's player container too. */
  @Test
  public void aRefreshBindsTheVideoCardAgain() throws Exception {
    TestApp.start(data(0));
    View card = card();
    RecyclerView list = (RecyclerView) card.getParent();
    list.getAdapter().notifyDataSetChanged();
    TestApp.layOut(list);
    assertSame(card, list.getLayoutManager().findViewByPosition(0));
    List<String> text = FeedCardKindsTest.texts(card, new ArrayList<>());
    assertTrue(text.toString(), text.contains("02:05"));
  }

  /** A video the server marks immersive opens the video feed at it, not its detail. */
  @Test
  public void aTapOnAnImmersiveVideoOpensTheVideoFeed() throws Exception {
    TestApp.start(data(1));
    RouteIntent videoFeed = ContentCardTest.opened(
        card().findViewById(R.id.buzz_media_content_container), "//buzz/videofeed");
    assertEquals(701L, videoFeed.intent.getLongExtra("group_id", 0));
  }

  /** A repost shows the reposted video (its text, duration) in the repost cover, or the deleted note. */
  @Test
  public void aRepostShowsTheRepostedVideoOrItsDeletedNote() throws Exception {
    TestApp.start(repostData(0));
    List<String> text = FeedCardKindsTest.texts(card(), new ArrayList<>());
    assertTrue(text.toString(), text.contains("Card text"));
    assertTrue(text.toString(), text.contains("Root video"));
    assertTrue(text.toString(), text.contains("01:05"));

    TestApp.start(repostData(1));
    View card = card();
    assertEquals(View.VISIBLE, card.findViewById(R.id.video_delete_view).getVisibility());
    text = FeedCardKindsTest.texts(card, new ArrayList<>());
    assertFalse(text.toString(), text.contains("Root video"));
  }

  /**
   * With the new immersive card turned off in the server's settings, the feed card's cover handles
   * the video's comment panel itself: the panel closing over the playing video puts the page back
   * in full screen.
   */
  @Test
  public void aClosedCommentPanelPutsThePageBackInFullScreenWhenTheNewCardIsOff() throws Exception {
    JsonObject data = JsonParser.parseString(data(0)).getAsJsonObject();
    data.add("app_settings", JsonParser.parseString("{\"immersive_enable_new_card\": false}"));
    TestApp.start(data.toString());
    try {
      TestApp.await(2000, () -> !BuzzModelConfig.immersiveEnableNewCard.getValue());
      BuzzVideoMediaView cover = card().findViewById(R.id.video_media_cover);
      MediaCoverController player = cover.getPresenter().getPlaybackHelper();
      FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
      Fragment feed = new Fragment();
      page.getSupportFragmentManager().beginTransaction().add(feed, "feed").commitNow();
      ActivityStack.onCreated(page);
      player.setMParentFragment(feed);
      player.setEnabled(true);
      player.setVideoApi((VideoPlayerLifecycle) Proxy.newProxyInstance(VideoPlayerLifecycle.class.getClassLoader(),
          new Class<?>[] {VideoPlayerLifecycle.class}, (proxy, method, args) -> null));

      EventBus.getDefault().post(new VideoCommentCloseEvent(701L));
      assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    } finally {
      AppSettingsJobTest.turnOff();
    }
  }
}
