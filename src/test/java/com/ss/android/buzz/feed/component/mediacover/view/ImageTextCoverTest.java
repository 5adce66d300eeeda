/*
 * Binds BuzzImageTextMediaPresenter to an image-text cover view on the first card of a one-cell
 * stream, then reads the shown text. It then taps the text through ContentCardTest.openedDetail
 * and checks the ids in the route intent. The presenter gets an English FrameCoverConfig and the
 * end position for rich spans.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouteIntent;
import com.google.gson.JsonObject;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaPresenter;
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.richspan.CustomRichSpanView;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** An image-text post's cover from the server stand-in shows its text; a tap on it opens the post's detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImageTextCoverTest {

  /**
   * Group 801 and item 802 differ, so the intent checks can tell the two extras apart. A route
   * that put the same id in both would fail one of them.
   */
  private static String data() {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 801);
    cell.addProperty("item_id", 802);
    cell.addProperty("list_style", 66);
    cell.addProperty("title", "Sunset at the pier");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    return ContentCardTest.streamData(cell);
  }

  @Test
  public void theCoverShowsTheTextAndATapOpensTheDetail() throws Exception {
    Application app = TestApp.start(data());
    ArticleCardData card = ContentCardTest.firstCard();

    BuzzImageTextCardMediaView view = new BuzzImageTextCardMediaView(app);
    BuzzImageTextMediaPresenter presenter = new BuzzImageTextMediaPresenter(view, new EventParams("feed"),
        new FrameCoverConfig(Locale.ENGLISH, null), null, null, CustomRichSpanView.POSITION_END);
    presenter.bind(BuzzModelsKtKt.buildBzImageTextMediaModel(card.getArticle()));
    TextView text = view.findViewById(R.id.content);
    assertEquals("Sunset at the pier", text.getText().toString());

    // openedDetail returns the route produced by the tap on the text, and both ids in it must
    // match the cell.
    RouteIntent opened = ContentCardTest.openedDetail(text);
    assertEquals(801L, opened.intent.getLongExtra("group_id", 0));
    assertEquals(802L, opened.intent.getLongExtra("item_id", 0));
  }
}
