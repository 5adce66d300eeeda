/*
 * Drives the search page through its own views. openSearchPage builds BuzzSearchActivity from the
 * "//buzz/search" route over UserSearchResultTest.USERS and returns the fragment tagged
 * "search_fragment", which both tests type into. The first test follows a word from the hint list
 * to the user and topic tabs and into the search-history table. The second follows the clear
 * button and a back press. Both end by deleting all search history on a worker thread and waiting
 * for it, so neither leaves rows behind.
 */
package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.router.SmartRouter;
import com.ss.android.buzz.db.SearchHistoryDao;
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter;
import com.ss.android.buzz.search.entity.BuzzSearchHistory;
import com.ss.android.buzz.search.model.UserSuggestion;
import com.ss.android.buzz.search.view.BuzzSearchInputView;
import com.ss.android.buzz.topic.search.topic.TopicSearchFragment2;
import com.ss.android.buzz.user.search.UserSearchFragment;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search route opens the search page; a typed word shows the server's suggestions, and
 * submitting it fills the user and topic tabs with the store's matches.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BuzzSearchScreenTest {
  /** Starts the app with the search users in the store and opens the search route's page. */
  static BuzzSearchFragment openSearchPage() {
    TestApp.start(UserSearchResultTest.USERS);
    // Passes style 0 as a route parameter; the intent the router builds is the one the activity is
    // created with.
    Intent intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//buzz/search")
        .withParam("style", 0).buildIntent();
    BuzzSearchActivity activity =
        Robolectric.buildActivity(BuzzSearchActivity.class, intent).setup().get();
    return (BuzzSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search_fragment");
  }

  @Test
  public void aTypedWordSuggestsAndSubmittingItFillsTheTabs() throws Exception {
    BuzzSearchFragment page = openSearchPage();
    EditText input = ((BuzzSearchInputView) page.getView().findViewById(R.id.search_input_view)).getEditText();
    RecyclerView hints = page.getView().findViewById(R.id.rv_search_hint);

    input.setText("cricket");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the typing pause
    // The hint list's adapter is read after the pause, then polled for up to two seconds until a
    // user suggestion arrives.
    SafeMultiTypeAdapter adapter = (SafeMultiTypeAdapter) hints.getAdapter();
    TestApp.await(2000, () -> adapter.getItems().stream().anyMatch(it -> it instanceof UserSuggestion));
    // The check needs only one user suggestion named Cricket Fan; other suggestions may sit beside
    // it.
    assertTrue(adapter.getItems().stream().anyMatch(it -> it instanceof UserSuggestion
        && "Cricket Fan".equals(((UserSuggestion) it).getData().getName())));

    // The search editor action on the input submits the word that the tabs then show results for.
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    RecyclerView users = null;
    RecyclerView topics = null;
    // The user and topic lists are found by the type of each child fragment of the page.
    for (Fragment tab : page.getChildFragmentManager().getFragments()) {
      if (tab instanceof UserSearchFragment) users = ((UserSearchFragment) tab).getRecyclerView();
      if (tab instanceof TopicSearchFragment2) topics = ((TopicSearchFragment2) tab).getRecyclerView();
    }
    // Copies the lists into effectively final locals so the lambdas below can use them.
    RecyclerView userList = users;
    RecyclerView topicList = topics;
    // Of USERS, two users ("Cricket Fan" and "the cricketer") and one topic ("cricket world cup")
    // hold "cricket", while "Chef Ana" and "cooking" do not. That gives counts of 2 and 1.
    TestApp.await(2000, () -> userList.getAdapter().getItemCount() == 2
        && topicList.getAdapter().getItemCount() == 1);
    TestApp.layOut(userList);
    assertEquals("Cricket Fan", ((android.widget.TextView) userList.getChildAt(0).findViewById(R.id.name)).getText().toString());

    // The submitted word is kept in the history (and cleared again: tests share one database).
    SearchHistoryDao dao = ServiceRegistry.getFirst(SearchHistoryDao.class);
    LiveData<List<BuzzSearchHistory>> history = dao.getSearchHistory();
    // The empty observer keeps the database LiveData active, so it runs its query and gets a
    // value; an unobserved one would stay null.
    history.observeForever(list -> { });
    TestApp.await(2000, () -> history.getValue() != null
        && history.getValue().stream().anyMatch(it -> "cricket".equals(it.getText())));
    // The delete runs on a worker thread and get() blocks until it is done, so the table is empty
    // before the test returns.
    Executors.newSingleThreadExecutor().submit(dao::deleteAllSearchHistory).get();
  }

  /**
   * The search bar's clear button (SearchCloseObserver): after a search it empties the input and
   * shows the hint list again; with nothing searched, back closes the page.
   */
  @Test
  public void clearStartsANewSearchAndBackCloses() throws Exception {
    BuzzSearchFragment page = openSearchPage();
    BuzzSearchInputView bar = page.getView().findViewById(R.id.search_input_view);
    EditText input = bar.getEditText();
    View hints = page.getView().findViewById(R.id.rv_search_hint);

    input.setText("cricket");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Runs the main looper's pending tasks so the page reacts to the search before the visibility
    // is read.
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, hints.getVisibility());

    bar.getClear().performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("", input.getText().toString());
    assertEquals(View.VISIBLE, hints.getVisibility());

    // Calls handleBackPress on the fragment directly rather than through the activity's back
    // dispatch.
    page.handleBackPress();
    ShadowLooper.idleMainLooper();
    assertTrue(page.requireActivity().isFinishing());
    // The submitted word was stored, so the history is cleared in the same way as in the first
    // test.
    Executors.newSingleThreadExecutor()
        .submit(ServiceRegistry.getFirst(SearchHistoryDao.class)::deleteAllSearchHistory).get();
  }
}
