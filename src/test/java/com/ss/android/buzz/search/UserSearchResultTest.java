/*
 * Opens BuzzUserSearchResultActivity with the keyword "cricket" and reads its UserSearchFragment
 * by the tag "fragment". The first test checks the listed rows, signs in, follows the first row's
 * user and reads the stored user back from ApiServer's store. The second wraps NetworkClient's
 * default client so chosen requests are held on latches. It delays the "cricket" answer until a
 * new keyword's first page is shown, then checks that the late answer adds none of its users and
 * leaves the new keyword's paging intact. The saved client is put back in a finally block.
 */
package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.http.Listener;
import com.ss.android.application.article.startup.FollowManager;
import com.ss.android.buzz.search.entity.SearchParams;
import com.ss.android.buzz.search.model.SearchState;
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel;
import com.ss.android.buzz.user.search.UserSearchFragment;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowView;
import server.ApiServer;

/**
 * The user search result screen lists the users of the store whose name holds the keyword, and a
 * row's follow button follows that user in the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UserSearchResultTest {
  /**
   * Public so that BuzzSearchScreenTest starts its search page over the same users and topics.
   * Only ids 11 and 13 hold "cricket" when case is ignored; id 12 and the topic "cooking" do not.
   */
  public static final String USERS = "{\"users\": ["
      + "{\"id\": 11, \"name\": \"Cricket Fan\", \"followers_count\": 5},"
      + "{\"id\": 12, \"name\": \"Chef Ana\"},"
      + "{\"id\": 13, \"name\": \"the cricketer\"}],"
      + "\"topics\": [{\"id\": 21, \"name\": \"cricket world cup\"}, {\"id\": 22, \"name\": \"cooking\"}]}";

  @Test
  public void theMatchingUsersAreListed() throws Exception {
    TestApp.start(TestApp.withAccount(USERS, 7));
    Intent intent = new Intent().putExtra("keyword", "cricket").putExtra("search_from", "test");
    BuzzUserSearchResultActivity activity =
        Robolectric.buildActivity(BuzzUserSearchResultActivity.class, intent).setup().get();
    UserSearchFragment fragment =
        (UserSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
    RecyclerView list = fragment.getRecyclerView();
    // Two of the three users hold "cricket", so the adapter settles at two items, listed in store
    // order.
    TestApp.await(2000, () -> list.getAdapter().getItemCount() == 2);
    TestApp.layOut(list);
    assertEquals("Cricket Fan", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    assertEquals("the cricketer", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

    // The follow click waits until FollowManager's responseProvider has been set.
    TestApp.await(2000, () -> FollowManager.getInstance().responseProvider != null);
    TestApp.signIn(activity, TestApp.PHONE, TestApp.CODE);
    ShadowView.clickOn(list.getChildAt(0).findViewById(R.id.follow_view));
    // The follow is complete once the stored user has an is_following field. That field must be
    // true, and followers_count must rise from 5 to 6.
    TestApp.await(2000, () -> ApiServer.get().store().find("users", "id", "11").has("is_following"));
    assertTrue(ApiServer.get().store().find("users", "id", "11").get("is_following").getAsBoolean());
    assertEquals(6, ApiServer.get().store().find("users", "id", "11").get("followers_count").getAsInt());
  }

  /**
   * The answer for the first keyword comes after the user searched another one: it is dropped,
   * and the next page of the new keyword follows the new keyword's first page.
   */
  @Test
  public void aLateAnswerForAnEarlierKeywordLeavesTheNewKeywordsPages() throws Exception {
    TestApp.start("{\"users\": [{\"id\": 11, \"name\": \"Cricket Fan\"}, {\"id\": 12, \"name\": \"Chef Ana\"},"
        + "{\"id\": 13, \"name\": \"the cricketer\"}, {\"id\": 14, \"name\": \"Chef Bo\"}]}");
    // The answer for "cricket" waits until "chef" shows its first page, the next "chef" page until
    // that late answer has been handled.
    CountDownLatch cricketAsked = new CountDownLatch(1);
    CountDownLatch cricketAnswer = new CountDownLatch(1);
    CountDownLatch nextPage = new CountDownLatch(1);
    // Keeps the current client so finally can restore it. The wrapper forwards every call to the
    // default client.
    NetworkClient saved = NetworkClient.clientInstance;
    NetworkClient client = NetworkClient.getDefault();
    // The wrapper overrides sendGet to hold chosen requests and passes the three post methods
    // through unchanged.
    NetworkClient.setDefault(new NetworkClient() {
      @Override
      public String sendGet(String url, Map<String, String> extraHeaders) throws Exception {
        // cricketAsked tells the test the first keyword's request has gone out. The request thread
        // then blocks until cricketAnswer opens.
        if (url.contains("keyword=cricket")) {
          cricketAsked.countDown();
          cricketAnswer.await();
        } else if (url.contains("keyword=chef") && url.contains("&offset=1&")) {
          nextPage.await();
        }
        return client.sendGet(url, extraHeaders);
      }

      @Override
      public String postForm(String url, Map<String, String> headers, Listener listener) throws Exception {
        return client.postForm(url, headers, listener);
      }

      @Override
      public String postPairs(String url, List<Pair<String, String>> params, Map<String, String> headers,
          Listener listener) throws CommonHttpException {
        return client.postPairs(url, params, headers, listener);
      }

      @Override
      public String postByteArray(String url, byte[] content, Map<String, String> headers, Listener listener)
          throws CommonHttpException {
        return client.postByteArray(url, content, headers, listener);
      }
    });
    try {
      Intent intent = new Intent().putExtra("keyword", "cricket").putExtra("search_from", "test");
      BuzzUserSearchResultActivity activity =
          Robolectric.buildActivity(BuzzUserSearchResultActivity.class, intent).setup().get();
      UserSearchFragment fragment =
          (UserSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
      RecyclerView list = fragment.getRecyclerView();
      // The new keyword is set only once the cricket request is in flight, so its answer is sure
      // to arrive late.
      TestApp.await(2000, () -> cricketAsked.getCount() == 0);

      // A count of 1 makes each chef page one user long, so Chef Ana is page one and Chef Bo is
      // page two.
      SearchParams chef = new SearchParams("chef", false, "", false, 0L);
      chef.setCount(1);
      // The new keyword goes through the requestData of the view model shared at activity scope,
      // the same instance the screen's fragment is built on.
      ViewModelProviders.of(activity).get(BuzzSearchViewModel.class).getRequestData().setValue(chef);
      // Chef Ana and the loading row of the next page.
      TestApp.await(2000, () -> list.getAdapter().getItemCount() == 2);

      // Handling the late answer hides the spinner.
      SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
      // The spinner is turned on by hand so that seeing it turn off shows the late answer was
      // handled.
      refresh.setRefreshing(true);
      cricketAnswer.countDown();
      TestApp.await(2000, () -> !refresh.isRefreshing());

      // Releases the second chef page only after the late answer has been handled.
      nextPage.countDown();
      TestApp.layOut(list);
      // The wait ends when the loading row is no longer among the fragment's items.
      TestApp.await(2000, () -> !fragment.items.contains(SearchState.LoadingState.INSTANCE));
      TestApp.layOut(list);
      // Two rows, both chef users in page order, and none of the cricket users from the late
      // answer.
      assertEquals(2, list.getAdapter().getItemCount());
      assertEquals("Chef Ana", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
      assertEquals("Chef Bo", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
    } finally {
      // Opening both latches again frees any request thread still blocked after a failed
      // assertion, before the saved client is put back.
      cricketAnswer.countDown();
      nextPage.countDown();
      NetworkClient.setDefault(saved);
    }
  }
}
