package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Job 1: the home tab's feed (the popular category's fragment, as the home tab creates it) asks
 * the server stand-in for its category's stream and lists it; a pull asks again and shows what
 * changed in the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeFeedJobTest {

  static void texts(View view, List<String> out) {
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** The texts the feed shows, laid out on a screen tall enough for a whole page. */
  static List<String> shown(View root, int height) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, height);
    List<String> out = new ArrayList<>();
    texts(root, out);
    return out;
  }

  static List<String> streamRequests() {
    List<String> out = new ArrayList<>();
    for (String request : ApiServer.get().requests()) {
      if (request.contains(" /api/2/stream?category=391&")) out.add(request);
    }
    return out;
  }

  static PopularFeedFragment open(String data) {
    TestApp.start(data);
    // a returning user: the language is chosen, so the first query goes to the network and the
    // list may load more
    BuzzModelConfig.firstSelectLanguage.setValue(true);
    BuzzModelConfig.hasSelectLanguage.setValue(true);
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PopularFeedFragment feed = new PopularFeedFragment();
    Bundle args = new Bundle();
    args.putString("category", "391");
    feed.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
    return feed;
  }

  @Test
  public void homeFeedListsTheStreamAndAPullShowsWhatChanged() throws Exception {
    PopularFeedFragment feed = open(FeedStreamTest.data(3));
    View root = feed.getView();
    TestApp.await(2000, () -> shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));
    assertEquals(1, streamRequests().size());

    synchronized (ApiServer.get()) {
      ApiServer.get().store().map("streams").getAsJsonArray("391").add(FeedStreamTest.cell(7));
    }
    SwipeRefreshLayout pull = root.findViewById(R.id.article_list_refresh_layout);
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    TestApp.await(2000, () -> shown(root, 1920).contains("Story 7"));
    assertEquals(2, streamRequests().size());
  }
}
