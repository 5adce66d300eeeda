/*
 * Starts the app's main screen through HomeFeedJobTest with a discover fixture, taps the topic
 * tab, and reads the BuzzDiscoverFragment's RecyclerView. The tests check the visible TextView
 * texts and the view-holder classes of the attached rows. Lists that span two pages check that
 * scrolling to the end loads the rest, and that a refused page ends in a retry row whose tap loads
 * it. Every read calls list(tab), which lays the RecyclerView out first, so polled checks see
 * freshly bound rows.
 */
package com.ss.android.buzz.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.discover.view.DiscoverBannerViewHolder;
import com.ss.android.buzz.discover.view.DiscoverOperationViewHolder;
import com.ss.android.buzz.discover.view.DiscoverRecommendViewHolder;
import com.ss.android.buzz.discover.view.DiscoverViewHolder;
import com.ss.android.buzz.discover.view.ExploreMoreViewHolder;
import com.ss.android.buzz.discover.view.KingKongViewHolder;
import com.ss.android.buzz.discover.view.LoadMoreErrorViewHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * From the main screen: the topic tab is the discover page, and it lists the blocks the server
 * stand-in holds, each kind in its own row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DiscoverTabJobTest {
  /**
   * Every cell points to the same topic route, and its point_value repeats its title.
   */
  private static String cell(String title) {
    return "{\"title\": \"" + title + "\", \"route_url\": \"sslocal://buzz/topic_detail_v2?topic_id=3\","
        + " \"point_type\": \"topic\", \"point_value\": \"" + title + "\"}";
  }

  /**
   * Joins the cells with commas into one block of the given cell type.
   */
  private static String block(int type, String... titles) {
    StringBuilder cells = new StringBuilder();
    for (String title : titles) cells.append(cells.length() > 0 ? ", " : "").append(cell(title));
    return "{\"cell_type\": " + type + ", \"cell_data\": [" + cells + "]}";
  }

  /**
   * Six blocks of types 1, 2, 4, 5, 3 and 9 in that order. The row test expects them in turn as
   * KingKong, operation, banner, recommend and explore-more holders, with type 9 as a plain
   * DiscoverViewHolder.
   */
  private static final String KINDS = "{\"discover\": [" + block(1, "Cricket", "Trending") + ", "
      + block(2, "Movies", "Games", "Status") + ", " + block(4, "Banner") + ", "
      + block(5, "#news", "#music") + ", " + block(3, "Explore more") + ", " + block(9, "Later") + "]}";

  /** The main screen's topic tab, tapped. */
  private static BuzzDiscoverFragment openTab(String data) {
    // Reaches the main fragment by its tag "fragment_tab_buzz_main" once the main activity is
    // running.
    BuzzMainActivity activity = HomeFeedJobTest.mainScreen(TestApp.start(data)).get();
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    activity.findViewById(R.id.buzz_tab_id_topic).performClick();
    // Idling the main looper lets the tab switch's fragment transaction finish; the child fragment
    // is then found under the tab id's string as its tag.
    ShadowLooper.idleMainLooper();
    Fragment tab = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_topic));
    assertTrue(tab instanceof BuzzDiscoverFragment);
    return (BuzzDiscoverFragment) tab;
  }

  private static RecyclerView list(BuzzDiscoverFragment tab) {
    RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
    TestApp.layOut(list);
    return list;
  }

  private static void texts(View view, List<String> out) {
    // Walks the view tree depth first and collects only visible TextViews, in view order.
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
  }

  private static List<String> shown(RecyclerView list) {
    List<String> out = new ArrayList<>();
    texts(list, out);
    return out;
  }

  private static List<Class<?>> rows(RecyclerView list) {
    List<Class<?>> out = new ArrayList<>();
    // Only attached children are read, so the result lists the view-holder classes of the rows
    // currently laid out, top to bottom.
    for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildViewHolder(list.getChildAt(i)).getClass());
    return out;
  }

  @Test
  public void theTopicTabListsTheServersBlocks() throws Exception {
    BuzzDiscoverFragment tab = openTab(KINDS);
    TestApp.await(2000, () -> shown(list(tab)).containsAll(Arrays.asList(
        "Cricket", "Trending", "Movies", "Games", "Status", "#news", "#music", "Explore more")));
  }

  @Test
  public void eachBlockKindHasItsRowAndAnUnknownKindAnEmptyOne() throws Exception {
    BuzzDiscoverFragment tab = openTab(KINDS);
    TestApp.await(2000, () -> list(tab).getChildCount() == 6);
    assertEquals(Arrays.asList(KingKongViewHolder.class, DiscoverOperationViewHolder.class,
        DiscoverBannerViewHolder.class, DiscoverRecommendViewHolder.class, ExploreMoreViewHolder.class,
        DiscoverViewHolder.class), rows(list(tab)));
  }

  /** 51 blocks: the app asks 50 a page, so the last one is on the second page. */
  private static String twoPages(String more) {
    StringBuilder blocks = new StringBuilder();
    // Blocks 0 to 50 are all of type 3, so "Block 50", the 51st, is the one that must come from
    // the second page.
    for (int i = 0; i < 51; i++) blocks.append(i > 0 ? ", " : "").append(block(3, "Block " + i));
    return "{\"discover\": [" + blocks + "]" + more + "}";
  }

  /** Opens the tab, waits for the first page and scrolls to the list's end. */
  private static RecyclerView scrolledToTheEnd(BuzzDiscoverFragment tab) throws Exception {
    TestApp.await(2000, () -> shown(list(tab)).contains("Block 0"));
    RecyclerView list = list(tab);
    // Scrolling to the last adapter position reaches the list's end, which requests the next page.
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    return list;
  }

  @Test
  public void theListsEndShowsTheNextPagesBlocks() throws Exception {
    BuzzDiscoverFragment tab = openTab(twoPages(""));
    scrolledToTheEnd(tab);
    TestApp.await(2000, () -> shown(list(tab)).contains("Block 50"));
  }

  @Test
  public void aRefusedNextPageEndsInARetryRowWhoseTapListsIt() throws Exception {
    // The failure matches only a request with offset "50", so the first page loads and the second
    // is refused with status 500.
    BuzzDiscoverFragment tab = openTab(twoPages(", \"failures\": [{\"path\": \"/api/2/topic/discover_page\","
        + " \"status\": 500, \"query\": {\"offset\": \"50\"}}]"));
    RecyclerView list = scrolledToTheEnd(tab);
    TestApp.await(2000, () -> rows(list(tab)).contains(LoadMoreErrorViewHolder.class));
    // After the refusal, the first page's rows stay, ending at "Block 49", with a
    // LoadMoreErrorViewHolder row after them.
    assertTrue(shown(list).contains("Block 49"));

    // Removing the failures lets the retry succeed; tapping the row's retry button requests the
    // second page again and shows "Block 50".
    ApiServer.get().store().root().remove("failures");
    list.findViewById(R.id.ss_retry_btn).performClick();
    TestApp.await(2000, () -> shown(list(tab)).contains("Block 50"));
  }
}
