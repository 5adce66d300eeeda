/*
 * Drives the hot words page under Robolectric against the ApiServer data in DATA. The first test
 * taps the search page's trends "more" link and builds the hot words activity from the intent that
 * tap recorded, then reads rows through words(). The second test fails the trend request with
 * status 500 and turns trends on through app_settings, sees only a retry button, then clears the
 * failures and retries; trends() reads the rows back, with "|" for the header between the two
 * blocks.
 */
package com.ss.android.buzz.topic.categorytab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.search.BuzzSearchActivity;
import com.ss.android.buzz.topic.categorytab.adapter.EmptyViewHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * The hot words page: the search page's trends block, its "more" tapped, opens the page on
 * //buzz/topic/hotwords, which lists the server stand-in's hot words, hottest first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotWordsJobTest {
  /**
   * The two words' heat and create_time run opposite ways: cricket final has heat 5 and
   * create_time 20, monsoon has heat 1500 and create_time 10.
   */
  private static final String DATA = "{\"hot_words\": [{\"id\": 1, \"text\": \"cricket final\", \"heat\": 5,"
      + " \"create_time\": 20}, {\"id\": 2, \"text\": \"monsoon\", \"heat\": 1500, \"create_time\": 10}]}";

  private static List<String> words(RecyclerView list) {
    TestApp.layOut(list);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.hotword_content);
      // Rows without a hotword_content view are skipped; each kept row gives its text, a space and
      // its count, so heat 1500 reads "monsoon 1.5K".
      if (text != null) out.add(text.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.hotword_num)).getText());
    }
    return out;
  }

  @Test
  public void theSearchPagesTrendsOpenTheHotWordsPageWithTheServersWords() throws Exception {
    Application app = TestApp.start(DATA);
    Intent search = SmartRouter.buildRoute(app, "//buzz/search").withParam("style", 0).buildIntent();
    ActivityController<BuzzSearchActivity> searchPage = Robolectric.buildActivity(BuzzSearchActivity.class, search).setup();
    ActivityController<BuzzHotWordsDetailsActivity> hotWordsPage = null;
    try {
      RecyclerView hints = searchPage.get().findViewById(R.id.rv_search_hint);
      TestApp.await(2000, () -> {
        TestApp.layOut(hints);
        View more = hints.findViewById(R.id.tv_flex_more);
        return more != null && more.getVisibility() == View.VISIBLE;
      });
      hints.findViewById(R.id.tv_flex_more).performClick();

      // Under Robolectric the tap only records the started intent, so the page is built from that
      // intent with whatever the search page put in it.
      Intent opened = shadowOf(app).getNextStartedActivity();
      assertEquals(BuzzHotWordsDetailsActivity.class.getName(), opened.getComponent().getClassName());
      hotWordsPage = Robolectric.buildActivity(BuzzHotWordsDetailsActivity.class, opened).setup();
      RecyclerView list = hotWordsPage.get().findViewById(R.id.hotwords_recyclerview);
      TestApp.await(2000, () -> words(list).size() == 2);
      // Monsoon (heat 1500) comes before cricket final (heat 5) even though its create_time is
      // earlier.
      assertEquals(Arrays.asList("monsoon 1.5K", "cricket final 5"), words(list));
    } finally {
      // hotWordsPage is still null if the test failed before the page was built.
      if (hotWordsPage != null) hotWordsPage.pause().stop().destroy();
      searchPage.pause().stop().destroy();
    }
  }

  /** The trends page's rows: each trend's text, "|" for the rising words' header. */
  private static List<String> trends(RecyclerView list) {
    TestApp.layOut(list);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView text = row.findViewById(R.id.tv_content);
      if (text != null) out.add(text.getText().toString());
      if (list.getChildViewHolder(row) instanceof EmptyViewHolder) out.add("|");
    }
    return out;
  }

  @Test
  public void withTheTrendsSwitchOnARefusedLoadShowsARetryThatListsTrendsThenRisingWords() throws Exception {
    // The regex is anchored at the end of DATA, so only the outer closing brace is replaced and
    // both new keys join the top-level object.
    Application app = TestApp.start(DATA.replaceFirst("\\}$",
        ", \"failures\": [{\"path\": \"/api/2/hot_word/trend\", \"status\": 500}],"
        + " \"app_settings\": {\"helo_trend_ab_test_enable\": true}}"));
    // The server's settings turn the trends on.
    TestApp.await(2000, BuzzModelConfig.heloTrendAbTestEnable::getValue);
    ActivityController<BuzzHotWordsDetailsActivity> page = Robolectric.buildActivity(BuzzHotWordsDetailsActivity.class,
        SmartRouter.buildRoute(app, "//buzz/topic/hotwords").buildIntent()).setup();
    try {
      RecyclerView list = page.get().findViewById(R.id.hotwords_recyclerview);
      TestApp.await(2000, () -> {
        TestApp.layOut(list);
        return list.findViewById(R.id.btn_retry) != null;
      });
      // While the trend request fails, the list has no trend rows and no header, only the retry
      // button.
      assertEquals(Arrays.asList(), trends(list));

      // Removing failures from the store's root lets the retry's request succeed.
      ApiServer.get().store().root().remove("failures");
      list.findViewById(R.id.btn_retry).performClick();
      TestApp.await(2000, () -> trends(list).size() == 5);
      // Five rows: the two trends with monsoon first, the "|" header, then the same two words in
      // the reverse order.
      assertEquals(Arrays.asList("monsoon", "cricket final", "|", "cricket final", "monsoon"), trends(list));
    } finally {
      page.pause().stop().destroy();
      AppSettingsJobTest.turnOff();
    }
  }
}
