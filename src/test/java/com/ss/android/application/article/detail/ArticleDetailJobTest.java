package com.ss.android.application.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouteIntent;
import com.bytedance.router.RouterManager;
import com.bytedance.router.SmartRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.card.videocard.VideoCardTest;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaView;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;

/** A feed card's tap opens its detail, which shows the item from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ArticleDetailJobTest {
  /** The text card of FeedCardKindsTest (item 701 by Bea, "Card text") with 3 likes, and two comments on it. */
  static String data() {
    JsonObject cell = FeedCardKindsTest.cell(63);
    cell.addProperty("digg_count", 3);
    JsonArray cells = new JsonArray();
    cells.add(cell);
    JsonObject data = new JsonObject();
    data.add("streams", new JsonObject());
    data.getAsJsonObject("streams").add("391", cells);
    JsonArray comments = new JsonArray();
    for (int id = 1; id <= 2; id++) {
      JsonObject comment = new JsonObject();
      comment.addProperty("id", id);
      comment.addProperty("group_id", 701);
      comment.addProperty("item_id", 701);
      comment.addProperty("user_name", "Cy");
      comment.addProperty("text", "Comment " + id);
      comments.add(comment);
    }
    data.add("comments", comments);
    return data.toString();
  }

  static List<String> texts(FragmentActivity activity) {
    return FeedCardKindsTest.texts(activity.getWindow().getDecorView(), new ArrayList<>());
  }

  /** Opens the detail route that a tap on the card's view opened, as the router maps it, and runs it until it shows {@code text}. */
  static ActivityController<BuzzDetailContentActivity> open(Application app, View tapped, String text) throws Exception {
    RouteIntent route = ContentCardTest.openedDetail(tapped);
    RouterManager router = RouterManager.Holder.INSTANCE;
    router.init(app); // the route table, as the app's router start fills it
    assertEquals(BuzzDetailContentActivity.class.getName(), router.routeMap.get("//topbuzz/buzz/detail"));
    assertEquals(701L, route.intent.getLongExtra("group_id", 0));
    Intent opened = new Intent(app, BuzzDetailContentActivity.class).putExtras(route.intent);
    ActivityController<BuzzDetailContentActivity> detail = Robolectric.buildActivity(BuzzDetailContentActivity.class, opened).setup();
    try {
      TestApp.await(2000, () -> texts(detail.get()).contains(text));
    } catch (AssertionError notShown) {
      detail.pause().stop().destroy();
      throw new AssertionError(texts(detail.get()).toString(), notShown);
    }
    return detail;
  }

  /** The store's count of the text card's likes moves on to 9 after the card was made (the detail's info fetch shows it). */
  static void likedElsewhere() {
    ApiServer.get().store().map("streams").getAsJsonArray("391").get(0).getAsJsonObject().addProperty("digg_count", 9);
  }

  @Test
  public void aTapOnAFeedCardOpensTheDetailWithItsTitleAuthorAndActionBar() throws Exception {
    Application app = TestApp.start(data());
    View card = FeedCardKindsTest.textCard(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    likedElsewhere();

    // the page shows the item the card cached, its action bar with the stand-in's count, and the comment tab's list
    ActivityController<BuzzDetailContentActivity> detail = open(app, card, "Comment 1");
    TestApp.await(2000, () -> texts(detail.get()).contains("9"));
    List<String> shown = texts(detail.get());
    detail.pause().stop().destroy();
    assertTrue(shown.toString(), shown.contains("Card text"));
    assertTrue(shown.toString(), shown.contains("Bea"));
    assertTrue(shown.toString(), shown.contains("9") && !shown.contains("3"));
    assertTrue(shown.toString(), shown.contains("Comment 1") && shown.contains("Comment 2"));
  }

  /** An item the stand-in no longer holds (its info answers delete 1) turns the cached detail into the deleted page. */
  @Test
  public void anItemGoneFromTheServerShowsTheDeletedPage() throws Exception {
    Application app = TestApp.start(data());
    View card = FeedCardKindsTest.textCard(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    ApiServer.get().store().map("streams").getAsJsonArray("391").remove(0);

    ActivityController<BuzzDetailContentActivity> detail = open(app, card, "Card text");
    View deleted = detail.get().findViewById(R.id.delete_view);
    View more = detail.get().findViewById(R.id.toolbar_moreBtn);
    TestApp.await(2000, () -> deleted.getVisibility() == View.VISIBLE);
    detail.pause().stop().destroy();
    assertEquals(View.GONE, more.getVisibility());
  }

  /**
   * A link to an article the app holds nothing of, whose content fetch the server fails while
   * online, offers the retry, not the deleted page (the failure was dropped and read as deleted).
   */
  @Test
  public void aFailedContentFetchOffersARetryRatherThanTheDeletedPage() throws Exception {
    Application app = TestApp.start(data());
    JsonObject failure = new JsonObject();
    failure.addProperty("path", "/api/2/article/content/701/701/0");
    failure.addProperty("status", 500);
    JsonArray failures = new JsonArray();
    failures.add(failure);
    ApiServer.get().store().root().add("failures", failures);

    Intent opened = SmartRouter.buildRoute(app, "//topbuzz/buzz/detail").withParam("group_id", 701L)
        .withParam("item_id", 701L).withParam("aggr_type", 0).buildIntent();
    ActivityController<BuzzDetailContentActivity> detail = Robolectric.buildActivity(BuzzDetailContentActivity.class, opened).setup();
    try {
      TestApp.await(2000, () -> {
        View retry = detail.get().findViewById(R.id.retry_error_layout);
        View deleted = detail.get().findViewById(R.id.delete_view);
        return retry != null && (retry.getVisibility() == View.VISIBLE || deleted.getVisibility() == View.VISIBLE);
      });
      assertEquals(View.VISIBLE, detail.get().findViewById(R.id.retry_error_layout).getVisibility());
      assertEquals(View.GONE, detail.get().findViewById(R.id.delete_view).getVisibility());
    } finally {
      detail.pause().stop().destroy();
    }
  }

  /** A like on the detail's action bar counts on the bar and reaches the stand-in's store. */
  @Test
  public void aLikeOnTheDetailsActionBarCountsAndReachesTheStore() throws Exception {
    Application app = TestApp.start(data());
    new ArticleBootstrapTask().run();
    View card = FeedCardKindsTest.textCard(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    likedElsewhere();

    ActivityController<BuzzDetailContentActivity> detail = open(app, card, "9");
    BuzzActionBarViewV2 bar = detail.get().findViewById(R.id.detail_like_share_layout);
    bar.getDigView().performClick();
    try {
      assertTrue(bar.getDigView().isSelected());
      assertEquals("10", bar.getDigView().getPrimaryTextView().getText().toString());
      TestApp.await(2000, () -> stored("digg"));
    } finally {
      detail.pause().stop().destroy();
    }
  }

  /** Whether the stand-in's store holds a user action of this type on item 701. */
  static boolean stored(String type) {
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      if (type.equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 701) {
        return true;
      }
    }
    return false;
  }

  /** A video item's detail shows its video in the detail's media view (d6's video stub). */
  @Test
  public void aVideoItemsDetailShowsItsVideo() throws Exception {
    JsonObject cell = VideoCardTest.withVideo(FeedCardKindsTest.cell(34), 125, 0);
    cell.addProperty("detail_type", 5);
    Application app = TestApp.start(ContentCardTest.streamData(cell));
    View card = VideoCardTest.card();

    ActivityController<BuzzDetailContentActivity> detail = open(app, card.findViewById(R.id.buzz_media_content_container), "02:05");
    View video = detail.get().findViewById(R.id.post_video);
    List<String> shown = texts(detail.get());
    detail.pause().stop().destroy();
    assertTrue(String.valueOf(video), video instanceof BuzzVideoMediaView);
    assertEquals(View.VISIBLE, video.getVisibility());
    assertTrue(shown.toString(), shown.contains("Card text"));
  }
}
