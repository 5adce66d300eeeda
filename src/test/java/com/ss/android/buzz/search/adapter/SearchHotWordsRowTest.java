/*
 * Registers SearchHotWordsDelegate for HotWordsList in a MultiTypeAdapter and feeds it one list of
 * eight hot words. It lays them out in a plain RecyclerView inside a bare FragmentActivity. The
 * delegate's tap callback records "word/from", so the test can read back what a chip searched.
 */
package com.ss.android.buzz.search.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.search.model.HotWordsList;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The search page's hot-words row shows only the last six words, and a tap on one searches it
 * from "hot".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchHotWordsRowTest {
  @Test
  public void theLastSixWordsShowAndATapSearchesOne() throws Exception {
    TestApp.start();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<String> searched = new ArrayList<>();
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    adapter.register(HotWordsList.class, new SearchHotWordsDelegate(new EventParams("search"), (word, from) -> {
      searched.add(word + "/" + from);
      return Unit.INSTANCE;
    }));
    List<BuzzHotWordsData> words = new ArrayList<>();
    // Builds word1 to word8, with i as the fifth constructor argument and the other arguments
    // fixed.
    for (long i = 1; i <= 8; i++) {
      words.add(new BuzzHotWordsData("word" + i, null, 1, 0L, i, 0, 0L, null, null, false));
    }
    adapter.setItems(Collections.singletonList(new HotWordsList(words)));
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    list.setAdapter(adapter);
    // The list becomes the activity's content view so it has a parent to be laid out in.
    host.setContentView(list);
    TestApp.layOut(list);

    ViewGroup chips = list.getChildAt(0).findViewById(R.id.rv_flex);
    // Of the eight words, only the last six, word3 to word8, show as chips.
    assertEquals(6, chips.getChildCount());
    // word1 and word2 are dropped, so the first chip is word3.
    assertEquals("word3", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_search_hint)).getText().toString());
    chips.getChildAt(0).performClick();
    assertEquals(Arrays.asList("word3/hot"), searched);
  }
}
