package com.ss.android.application.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouteIntent;
import com.bytedance.router.RouterManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job 1 of the article part: a feed card's tap opens its detail, which shows the item from the server stand-in. */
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

  @Test
  public void aTapOnAFeedCardOpensTheDetailWithItsTitleAuthorAndActionBar() throws Exception {
    Application app = TestApp.start(data());
    FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    View card = FeedCardKindsTest.textCard(feed);

    // the tap opens the item's detail route, which the router maps to the detail activity
    RouteIntent route = ContentCardTest.openedDetail(card);
    RouterManager router = RouterManager.Holder.INSTANCE;
    router.init(app); // the route table, as the app's router start fills it
    assertEquals(BuzzDetailContentActivity.class.getName(), router.routeMap.get("//topbuzz/buzz/detail"));
    assertEquals(701L, route.intent.getLongExtra("group_id", 0));
    Intent opened = new Intent(app, BuzzDetailContentActivity.class).putExtras(route.intent);
    FragmentActivity detail = Robolectric.buildActivity(BuzzDetailContentActivity.class, opened).setup().get();

    // the page shows the item the card cached, its action bar, and the comment tab's list from the stand-in
    for (int i = 0; i < 300 && !texts(detail).contains("Comment 1"); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    List<String> shown = texts(detail);
    assertTrue(shown.toString(), shown.contains("Card text"));
    assertTrue(shown.toString(), shown.contains("Bea"));
    assertTrue(shown.toString(), shown.contains("3"));
    assertTrue(shown.toString(), shown.contains("Comment 1") && shown.contains("Comment 2"));
  }
}
