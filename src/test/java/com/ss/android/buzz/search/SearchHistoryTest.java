/*
 * Stores one word, "monsoon", through SearchHistoryDao and waits until the observed history holds
 * it. It then hands that list to a BuzzSearchHintListView built in a bare FragmentActivity. The
 * view's tap callback is caught in a list as "word/from", and the delete button's dialog is looked
 * up in the host's fragment manager by its tag. The test then waits for the LiveData to report an
 * empty history and for the dialog to be removed.
 */
package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.db.SearchHistoryDao;
import com.ss.android.buzz.search.entity.BuzzSearchHistory;
import com.ss.android.buzz.search.view.BuzzSearchHintListView;
import com.ss.android.buzz.search.view.ClearHistoryDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The search history: the history block shows the stored words and a tap searches one; its
 * delete button opens the clear dialog, whose clear button empties the history and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchHistoryTest {
  @Test
  public void theHistoryIsShownAndClearingEmptiesIt() throws Exception {
    TestApp.start();
    SearchHistoryDao dao = ServiceRegistry.getFirst(SearchHistoryDao.class);
    // The insert runs on a worker thread and get() waits for it, so the row exists before the
    // history is read.
    Executors.newSingleThreadExecutor()
        .submit(() -> dao.insertSearchHistory(new BuzzSearchHistory("monsoon", 1L))).get();
    LiveData<List<BuzzSearchHistory>> history = dao.getSearchHistory();
    // An empty observer keeps the LiveData active, so it loads and keeps following the table. The
    // emptiness check at the end relies on that.
    history.observeForever(list -> { });
    TestApp.await(2000, () -> history.getValue() != null && !history.getValue().isEmpty());

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    BuzzSearchHintListView block = new BuzzSearchHintListView(host);
    List<String> searched = new ArrayList<>();
    // The callback records each search as word/from and returns Unit, as the Kotlin function type
    // requires.
    block.showHints(history.getValue(), true, (word, from) -> {
      searched.add(word + "/" + from);
      return kotlin.Unit.INSTANCE;
    });
    ViewGroup words = block.findViewById(R.id.rv_flex);
    assertEquals("monsoon", ((TextView) words.getChildAt(0).findViewById(R.id.tv_search_hint)).getText().toString());
    words.getChildAt(0).performClick();
    // A tap on the only chip searches "monsoon" with "history" as its source.
    assertEquals(java.util.Arrays.asList("monsoon/history"), searched);

    block.findViewById(R.id.iv_flex_delete).performClick();
    // The clear dialog is shown under the tag BuzzHotTopicsSearchItemBinder; the wait gives the
    // fragment transaction time to commit.
    TestApp.await(100, () -> host.getSupportFragmentManager().findFragmentByTag("BuzzHotTopicsSearchItemBinder") != null);
    ClearHistoryDialog dialog =
        (ClearHistoryDialog) host.getSupportFragmentManager().findFragmentByTag("BuzzHotTopicsSearchItemBinder");
    // The dialog's view exists only once the dialog has been created, so the clear button is
    // looked up after this wait.
    TestApp.await(100, () -> dialog.getView() != null);
    dialog.getView().findViewById(R.id.btn_clear).performClick();

    // Clearing reaches the table and the observed LiveData turns empty; only after that is the
    // dialog's removal awaited.
    TestApp.await(2000, () -> history.getValue() != null && history.getValue().isEmpty());
    TestApp.await(2000, () -> !dialog.isAdded());
    assertFalse(dialog.isAdded());
  }
}
