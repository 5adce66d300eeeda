package com.ss.android.buzz.feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.topicrecommend.TopicRecommendBinder;
import com.ss.android.buzz.feed.userrecommend.BuzzUserRecommendBinder;
import com.ss.android.buzz.parser.BuzzCardJsonParser;
import com.ss.android.framework.retrofit.LegacyNetClient;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.ConfigHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The feed's recommendation cards: a stream cell of recommended people (cell type 50) or topics
 * (cell type 82, its "forums") from the server stand-in, bound by the binder that BuzzFeedFragment
 * registers for it, shows its people or topics.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecommendCardsTest {

  /** A stream cell of cellType whose listName holds an entry per name (id, name). */
  static JsonObject cell(int cellType, String listName, String... names) {
    JsonArray list = new JsonArray();
    for (int i = 0; i < names.length; i++) {
      JsonObject entry = new JsonObject();
      entry.addProperty(cellType == 50 ? "media_id" : "id", 90 + i);
      entry.addProperty("name", names[i]);
      list.add(entry);
    }
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", cellType);
    cell.addProperty("behot_time", 1_700_000_000_000L);
    cell.add(listName, list);
    // the feed's parser takes a recommendation cell with at least three "items"
    cell.add("items", list);
    return cell;
  }

  /** The card that binder makes for the stream's first cell, with the texts of its inner list's rows. */
  static List<String> shown(AbstractFeedCardBinder<?, ?> binder, int innerList) throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    View card = FeedCardKindsTest.show(activity, binder, new BuzzCardJsonParser().parseCard(ContentCardTest.firstItem()));
    RecyclerView rows = card.findViewById(innerList);
    TestApp.await(2000, () -> {
      TestApp.layOut(card);
      return rows.getChildCount() == 3;
    });
    return FeedCardKindsTest.texts(card, new ArrayList<>());
  }

  @Test
  public void thePeopleCardListsTheRecommendedUsers() throws Exception {
    JsonObject cell = cell(50, "items", "Ann", "Bob", "Cy");
    TestApp.start(ContentCardTest.streamData(cell));
    List<String> text = shown(new BuzzUserRecommendBinder(new EventParams("feed"), new LegacyNetClient(),
        ServiceRegistry.getFirst(ConfigHolder.class).getConfig()), R.id.recmd_user_list);
    assertTrue(text.toString(), text.containsAll(Arrays.asList("Ann", "Bob", "Cy")));
  }

  @Test
  public void theTopicCardListsTheRecommendedTopicsUnderItsName() throws Exception {
    JsonObject cell = cell(82, "forums", "Cats", "Dogs", "Birds");
    cell.addProperty("name", "Topics for you");
    TestApp.start(ContentCardTest.streamData(cell));
    List<String> text = shown(new TopicRecommendBinder(new EventParams("feed")), R.id.recyclerView);
    assertEquals("Topics for you", text.get(0));
    assertTrue(text.toString(), text.containsAll(Arrays.asList("Cats", "Dogs", "Birds")));
  }
}
