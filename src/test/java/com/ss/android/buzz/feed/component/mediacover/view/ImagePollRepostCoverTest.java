/*
 * Binds BuzzImagePollRepostCoverPresenter to its view on a repost cell whose root item carries a
 * voted poll. It checks that the cover shows the root's title and one row per poll option with its
 * percent. data() builds the stream, and the model comes from buildBzPollRepostCoverModel on the
 * first card's article. The view is laid out before its rows are read.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollRepostCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.variants.SimpleCoverConfig;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.framework.retrofit.LegacyNetClient;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.ConfigHolder;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A repost of an image poll from the server stand-in: its text above the poll's options and their shares. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImagePollRepostCoverTest {

  /**
   * One poll option with its id, shown text and vote count.
   */
  private static JsonObject option(int id, String text, int count) {
    JsonObject option = new JsonObject();
    option.addProperty("id", id);
    option.addProperty("text", text);
    option.addProperty("count", count);
    return option;
  }

  /**
   * Poll 5 has 4 votes in total, 3 for cat and 1 for dog, and is marked as voted. The poll sits in
   * the root item, group 700. The repost cell itself is group 701 with its own title, so the title
   * check shows which of the two titles the cover uses.
   */
  private static String data() {
    JsonArray options = new JsonArray();
    options.add(option(1, "cat", 3));
    options.add(option(2, "dog", 1));
    JsonObject poll = new JsonObject();
    poll.addProperty("id", 5);
    poll.addProperty("total_count", 4);
    poll.addProperty("voted", true);
    poll.add("options", options);
    JsonObject root = new JsonObject();
    root.addProperty("group_id", 700);
    root.addProperty("item_id", 700);
    root.addProperty("title", "Pick one");
    root.add("vote_info", poll);
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 701);
    cell.addProperty("item_id", 701);
    cell.addProperty("list_style", 66);
    cell.addProperty("title", "Vote here");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    cell.add("root_item", root);
    return ContentCardTest.streamData(cell);
  }

  @Test
  public void theRepostShowsTheRootsTextAndItsPollOptions() throws Exception {
    Application app = TestApp.start(data());
    ArticleCardData card = ContentCardTest.firstCard();

    BuzzImagePollRepostCoverView view = new BuzzImagePollRepostCoverView(app);
    BuzzImagePollRepostCoverPresenter presenter = new BuzzImagePollRepostCoverPresenter(view, new EventParams("feed"),
        new SimpleCoverConfig(Locale.ENGLISH, null), new LegacyNetClient(),
        ServiceRegistry.getFirst(ConfigHolder.class).getConfig());
    presenter.bind(BuzzModelsKtKt.buildBzPollRepostCoverModel(card.getArticle()));
    TestApp.layOut(view);

    assertEquals(View.VISIBLE, view.findViewById(R.id.image_poll_content_view).getVisibility());
    // The cover shows the root's "Pick one", not the repost's "Vote here".
    assertEquals("Pick one", ((TextView) view.findViewById(R.id.content)).getText().toString());
    ViewGroup rows = view.findViewById(R.id.pool_item_cover);
    assertEquals(2, rows.getChildCount());
    // Each percent is the option's count over the poll's total, in option order: 3 of 4 gives 75%
    // and 1 of 4 gives 25%.
    String[][] expected = {{"cat", "75%"}, {"dog", "25%"}};
    for (int i = 0; i < expected.length; i++) {
      View row = rows.getChildAt(i);
      assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.content_text)).getText().toString());
      assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.percent_text)).getText().toString());
    }
  }
}
