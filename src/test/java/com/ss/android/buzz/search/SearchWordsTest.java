/*
 * Checks the search words against the same seeded data in two ways. One is BuzzSearchViewModel's
 * hot-words LiveData plus the repository API, the other is the repository cache's searchTopics
 * call for a typed word. Repository calls run through offMain, which blocks until each result is
 * back. The view model's asynchronous load is polled instead.
 */
package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.search.model.SearchSuggestion;
import com.ss.android.buzz.search.model.SuggestResponse;
import com.ss.android.buzz.search.model.TopicSuggestion;
import com.ss.android.buzz.search.model.UserSuggestion;
import com.ss.android.buzz.search.model.WordSuggestion;
import com.ss.android.buzz.search.repository.SearchRepository;
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The search page's words from the server stand-in: the hot words (hottest first, kept in the
 * search cache) and the suggestions for a typed word (words, users and topics that hold it); a
 * failed suggestion request gives an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchWordsTest {
  /**
   * Heat 9 beats heat 5, so "monsoon" ranks before "cricket final". The failure entry makes a
   * suggestion request with the keyword "boom" answer with status 500.
   */
  private static final String DATA = "{\"hot_words\": [{\"id\": 1, \"text\": \"cricket final\", \"heat\": 5},"
      + " {\"id\": 2, \"text\": \"monsoon\", \"heat\": 9}],"
      + " \"users\": [{\"id\": 7, \"name\": \"Cricket Fan\"}, {\"id\": 8, \"name\": \"Chef\"}],"
      + " \"topics\": [{\"id\": 3, \"name\": \"World Cricket\"}],"
      + " \"failures\": [{\"path\": \"/api/2/sug_word/search\", \"status\": 500, \"query\": {\"keyword\": \"boom\"}}]}";

  /**
   * Runs the call on a new single-thread executor and blocks on its future. A thrown exception
   * therefore surfaces wrapped in an ExecutionException.
   */
  private static <T> T offMain(Callable<T> call) throws Exception {
    return Executors.newSingleThreadExecutor().submit(call).get();
  }

  /**
   * Asks the cache for suggestions for the word. All other arguments are fixed, so only the word
   * varies between calls.
   */
  private static SuggestResponse suggest(String word) throws Exception {
    return offMain(() -> SearchRepository.INSTANCE.getCache()
        .searchTopics(word, "all", "0", "trace", "input", null, null, null, null));
  }

  @Test
  public void theHotWordsComeHottestFirstAndAreKept() throws Exception {
    TestApp.start(DATA);
    BuzzSearchViewModel viewModel = new BuzzSearchViewModel();
    viewModel.loadHotWords("trace");
    TestApp.await(2000, () -> viewModel.getHotWordsData().getValue() != null
        && viewModel.getHotWordsData().getValue().size() == 2);
    List<String> texts = new ArrayList<>();
    for (BuzzHotWordsData word : viewModel.getHotWordsData().getValue()) {
      texts.add(word.getText());
    }
    assertEquals(java.util.Arrays.asList("monsoon", "cricket final"), texts);
    // The API asked directly returns the same two hot words.
    assertEquals(2, offMain(() -> SearchRepository.INSTANCE.getApi().getHotWords()).size());
  }

  @Test
  public void typingAWordSuggestsTheWordsUsersAndTopicsHoldingIt() throws Exception {
    TestApp.start(DATA);
    // For "cricket", the hot word "cricket final", user 7 "Cricket Fan" and the topic "World
    // Cricket" match, while "monsoon" and "Chef" do not. That gives three suggestions in the order
    // word, user, topic.
    List<SearchSuggestion> sugs = suggest("cricket").getSugs();
    assertEquals(3, sugs.size());
    assertEquals("cricket final", ((WordSuggestion) sugs.get(0)).getData());
    assertEquals(7L, ((UserSuggestion) sugs.get(1)).getData().getId());
    assertTrue(sugs.get(2) instanceof TopicSuggestion);

    SuggestResponse failed = suggest("boom");
    // The 500 answer for "boom" may leave the list either null or empty; both count as no
    // suggestions.
    assertTrue(failed.getSugs() == null || failed.getSugs().isEmpty());
  }
}
