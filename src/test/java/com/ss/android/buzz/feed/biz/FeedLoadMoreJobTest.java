package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Load more: scrolling the home feed to its end asks the stand-in for the next page by the
 * response's own cursor (the last cell's time) and appends it, until there is no more.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedLoadMoreJobTest {

  /** A real scroll: the list glides to its last row and settles there (idle at its end). */
  static void scrollToEnd(RecyclerView list) {
    list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    for (int i = 0; i < 500 && (i < 2 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
  }

  @Test
  public void scrollingToTheEndLoadsTheNextPageUntilNoMore() throws Exception {
    PopularFeedFragment feed = HomeFeedJobTest.open(FeedStreamTest.data(30));
    View root = feed.getView();
    RecyclerView list = root.findViewById(R.id.feed_list);
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).contains("Story 29"));
    int firstPage = list.getAdapter().getItemCount();
    assertTrue(firstPage < 30);

    scrollToEnd(list);
    TestApp.await(2000, () -> HomeFeedJobTest.streamRequests().size() == 2);
    List<String> requests = HomeFeedJobTest.streamRequests();
    assertTrue(requests.get(1), requests.get(1).contains("max_behot_time="));
    TestApp.await(2000, () -> list.getAdapter().getItemCount() > firstPage);

    // the last page says there is no more: settling at the end asks for nothing
    scrollToEnd(list);
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).contains("Story 0"));
    scrollToEnd(list);
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(2, HomeFeedJobTest.streamRequests().size());
  }
}
