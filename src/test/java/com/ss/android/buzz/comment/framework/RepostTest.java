/*
 * Opens the home feed with one item, reposts that item with a text through
 * CommentRemoteDataSource, and then refreshes the feed to find the repost card. The repost's
 * suspend call is run to completion with runBlocking before the refresh starts. The refresh is
 * started by reading SwipeRefreshLayout's private listener through reflection and calling it
 * directly. Assertions read the texts HomeFeedJobTest.shown and HomeFeedJobTest.texts collect from
 * the feed's views.
 */
package com.ss.android.buzz.comment.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.comment.list.WriteCommentResp;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * An item reposted with a text is stored, and the home feed shows the repost at its next refresh: a
 * card of the reposted item's style, with the text, by the reposting user, over the reposted item
 * (its author).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RepostTest {
  /**
   * The account is user 7, whose user record supplies the reposting user's name; stream "391"
   * holds the single item 500 with author 3.
   */
  private static final String DATA = "{\"account\": {\"user_id\": 7},"
      + " \"users\": [{\"id\": 7, \"name\": \"Ravi\"}], \"streams\": {\"391\": [{\"cell_type\": 0, \"group_id\": 500,"
      + " \"item_id\": 500, \"list_style\": 66, \"article_class\": \"Image\", \"title\": \"Story\","
      + " \"author\": {\"author_id\": 3, \"name\": \"Asha\"}, \"behot_time\": 1700000000000}]}}";

  @Test
  public void aRepostShowsFirstInTheFeed() throws Exception {
    PopularFeedFragment feed = HomeFeedJobTest.open(DATA);
    View root = feed.getView();
    // Waits until the original item's title is shown, so the later refresh acts on a loaded feed.
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).contains("Story"));
    // The lambda passes the continuation c as repostComment's last argument, and runBlocking
    // returns its result; the item's ids 500 are passed for both group and item.
    WriteCommentResp resp = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, c) -> new CommentRemoteDataSource().repostComment(
            500L, 500L, null, "worth reading", Collections.emptyList(), 500L, c));
    assertTrue(resp.isSuccess());
    assertEquals(501L, resp.getComment().getId());

    SwipeRefreshLayout pull = root.findViewById(R.id.article_list_refresh_layout);
    // mListener is private, so reflection reads it, and calling onRefresh triggers the same reload
    // a pull gesture would.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).containsAll(Arrays.asList("worth reading", "Ravi")));
    List<String> shown = HomeFeedJobTest.shown(root, 1920);
    // The repost's text must come before the original title in view order; the shown list doubles
    // as the failure message.
    assertTrue(shown.toString(), shown.indexOf("worth reading") < shown.indexOf("Story"));
    List<String> repost = new ArrayList<>();
    // Scans the attached cards and keeps the last one that holds the repost text.
    for (int i = 0; i < feed.getRecView().getChildCount(); i++) {
      List<String> card = HomeFeedJobTest.texts(feed.getRecView().getChildAt(i));
      if (card.contains("worth reading")) repost = card;
    }
    // The repost card must name the reposted item's author in the form "@" plus the name and a
    // trailing space.
    assertTrue(repost.toString(), repost.contains("@Asha "));
  }
}
