/*
 * Checks that the feed's banner card shows the item the server sends and that its button opens the
 * home page. data() builds one banner cell, and TestApp.start serves it, so the start must come
 * before firstItem fetches it. The parsed card is bound by BuzzFeedBannerCardBinder inside a
 * FeedExtendAdapter on a RecyclerView of fixed size. The test then reads the bound views and
 * clicks the button.
 */
package com.ss.android.buzz.feed.card.luckybanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.ss.android.buzz.BuzzMainActivity;
import com.google.gson.JsonArray;
import com.ss.android.application.app.core.AppController;
import com.google.gson.JsonObject;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.framework.FeedExtendAdapter;
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner;
import com.ss.android.buzz.parser.BuzzCardJsonParser;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The feed's banner card: its item from the server stand-in, shown and opened by its button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BannerCardTest {

  /**
   * Builds the stream JSON for a single banner cell with list_style 65, its text fields, an
   * open_url to the home tab and one large image.
   */
  static String data() {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 601);
    cell.addProperty("item_id", 601);
    cell.addProperty("list_style", 65);
    cell.addProperty("title", "Lucky draw");
    cell.addProperty("abstract", "Win a phone");
    cell.addProperty("display_text", "Join");
    cell.addProperty("open_url", "sslocal://main?tab=home");
    JsonObject url = new JsonObject();
    // The image URL is the base read from the system property named by ApiServer.PROPERTY plus a
    // media path, so the picture comes from the same server as the stream.
    url.addProperty("url", System.getProperty(ApiServer.PROPERTY) + "/media/banner.png");
    JsonArray urls = new JsonArray();
    urls.add(url);
    JsonObject image = new JsonObject();
    image.add("url_list", urls);
    cell.add("large_image", image);
    // Wraps the cell as the only entry of stream "391".
    return ContentCardTest.streamData(cell);
  }

  @Test
  public void bannerCardShowsItsItemAndItsButtonOpensTheLink() throws Exception {
    Application app = TestApp.start(data());
    JsonObject item = ContentCardTest.firstItem();
    // The cast throws ClassCastException if the parser yields another card type for this cell.
    BuzzFeedBannerData card = (BuzzFeedBannerData) new BuzzCardJsonParser().parseCard(item);

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    // "391" matches the stream key in data() and the impression group's key name below.
    BuzzFeedBannerConfig config = new BuzzFeedBannerConfig(Locale.ENGLISH, "391", activity,
        new NormalLifecycleOwner(activity.getLifecycle()), null);
    ImpressionGroup group = new ImpressionGroup() {
      public String getKeyName() { return "391"; }
      public int getListType() { return 1; }
      public JSONObject getExtra() { return null; }
    };
    // buildImpressionItem returns null, so this manager builds no impression records.
    ImpressionManager<EventRecord> impressions = new ImpressionManager<EventRecord>(10) {
      public EventRecord buildImpressionItem(ImpressionGroup g, JSONArray items) { return null; }
    };
    BuzzFeedBannerCardBinder binder = new BuzzFeedBannerCardBinder(new EventParams("feed"), group, impressions, config);
    FeedExtendAdapter adapter = new FeedExtendAdapter();
    adapter.registerBinder(BuzzFeedBannerData.class, binder);
    // The adapter holds a mutable list containing just the one card.
    adapter.setItems(new ArrayList<>(Collections.singletonList(card)));
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    // The exact 1000 by 2000 measure and the layout make the LinearLayoutManager create and bind
    // the child views now. Without this pass, findViewByPosition would find no view.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 2000);

    View view = list.getLayoutManager().findViewByPosition(adapter.indexOfItem(card));
    assertNotNull(view);
    assertEquals("Lucky draw", ((TextView) view.findViewById(R.id.title)).getText().toString());
    assertEquals("Win a phone", ((TextView) view.findViewById(R.id.subtitle)).getText().toString());
    assertEquals(View.VISIBLE, view.findViewById(R.id.subtitle).getVisibility());
    assertEquals("Join", ((TextView) view.findViewById(R.id.go)).getText().toString());
    assertEquals(View.VISIBLE, view.findViewById(R.id.image).getVisibility());

    // Drops activities started earlier, such as during activity setup, so the next started
    // activity is the one the click opens.
    shadowOf(activity).clearNextStartedActivities();
    view.findViewById(R.id.go).performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertNotNull(opened);
    // Only the component is compared, so any extras the link adds to the intent do not affect the
    // result.
    assertEquals(AppController.getInstance().createHomeIntent().getComponent(), opened.getComponent());
  }
}
