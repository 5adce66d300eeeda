package com.ss.android.buzz.feed.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.router.SmartRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.db.SearchHistoryDao;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult;
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult;
import com.ss.android.buzz.search.BuzzSearchActivity;
import com.ss.android.buzz.search.BuzzSearchFragment;
import com.ss.android.buzz.search.SearchFeedFragment;
import com.ss.android.buzz.search.UserSearchResultTest;
import com.ss.android.buzz.search.view.BuzzSearchInputView;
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
import server.ApiServer;

/**
 * The result page: a word submitted on the search page lists, on the general results page, the
 * store's users and topics that hold it (a person card and a topic card) above its articles. The
 * page is the general tab's child (SearchFeedFragment has the feed fragment factory make it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GeneralSearchJobTest {
  @Test
  public void aSubmittedWordListsTheMatchingPeopleTopicsAndArticles() throws Exception {
    try {
      BuzzGeneralSearchFeedFragment general = search(data());
      TestApp.await(2000, () -> general.getAdapter() != null && general.getAdapter().getContentItems().size() >= 3);
      List<?> items = general.getAdapter().getContentItems();
      assertTrue(items.get(0) instanceof PersonSearchResult);
      assertEquals(2, ((PersonSearchResult) items.get(0)).items.size());
      assertTrue(items.get(1) instanceof TopicSearchResult);
      assertEquals("cricket world cup", ((TopicSearchResult) items.get(1)).items.get(0).getName());
      assertEquals(601L, ((ArticleCardData) items.get(2)).getItemId());

      RecyclerView list = general.getRecyclerView();
      TestApp.layOut(list);
      assertEquals("Cricket Fan",
          ((TextView) list.getChildAt(0).findViewById(R.id.user1).findViewById(R.id.name)).getText().toString());
      // The reply holds every match (its has_more is false), so the footer says there is no more.
      int last = list.getAdapter().getItemCount() - 1;
      list.scrollToPosition(last);
      TestApp.layOut(list);
      assertEquals(View.VISIBLE,
          list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.ss_no_more).getVisibility());
    } finally {
      end();
    }
  }

  /** A failed search shows the error layout; its retry asks again and shows the results. */
  @Test
  public void aFailedSearchShowsTheErrorAndRetryLoadsTheResults() throws Exception {
    JsonObject data = data();
    data.add("failures", JsonParser.parseString(
        "[{\"path\": \"/api/2/general/search_v2\", \"status\": 500, \"query\": {\"search_tab\": \"general\"}}]"));
    try {
      BuzzGeneralSearchFeedFragment general = search(data);
      View error = general.getView().findViewById(R.id.error_layout);
      TestApp.await(2000, () -> error.getVisibility() == View.VISIBLE);
      assertEquals(0, general.getAdapter().getContentItems().size());

      ApiServer.get().store().list("failures").remove(0);
      error.findViewById(R.id.retry_text).performClick();
      TestApp.await(2000, () -> general.getAdapter().getContentItems().size() >= 3);
      assertEquals(View.GONE, error.getVisibility());
    } finally {
      end();
    }
  }

  /**
   * The users and topics of UserSearchResultTest, one article whose title holds "cricket", and the
   * app settings that turn the general tab on.
   */
  public static JsonObject data() {
    JsonObject data = JsonParser.parseString(UserSearchResultTest.USERS).getAsJsonObject();
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 601);
    cell.addProperty("item_id", 601);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Cricket final tonight");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    data.add("streams", JsonParser.parseString(ContentCardTest.streamData(cell)).getAsJsonObject().get("streams"));
    data.add("app_settings", JsonParser.parseString("{\"buzz_search_general\": true}"));
    return data;
  }

  /**
   * Starts the app, waits for the settings it fetches at its start (the general tab on), then opens
   * the search page and submits "cricket" on it.
   */
  public static BuzzGeneralSearchFeedFragment search(JsonObject data) throws InterruptedException {
    TestApp.start(data.toString());
    TestApp.await(2000, BuzzModelConfig.buzzSearchGeneral::getValue);
    Intent intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//buzz/search")
        .withParam("style", 0).buildIntent();
    BuzzSearchActivity activity =
        Robolectric.buildActivity(BuzzSearchActivity.class, intent).setup().get();
    BuzzSearchFragment page = (BuzzSearchFragment)
        activity.getSupportFragmentManager().findFragmentByTag("search_fragment");
    ShadowLooper.idleMainLooper();
    Fragment tab = page.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof SearchFeedFragment).findFirst().get();
    BuzzGeneralSearchFeedFragment general =
        (BuzzGeneralSearchFeedFragment) tab.getChildFragmentManager().findFragmentByTag("fragment");
    EditText input = ((BuzzSearchInputView) page.getView().findViewById(R.id.search_input_view)).getEditText();
    input.setText("cricket");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    return general;
  }

  /** Turns the general tab off again through the app's settings fetch; clears the search history. */
  public static void end() throws Exception {
    AppSettingsJobTest.turnOff();
    Executors.newSingleThreadExecutor()
        .submit(ServiceRegistry.getFirst(SearchHistoryDao.class)::deleteAllSearchHistory).get();
  }
}
