package com.ss.android.buzz.immersive.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.google.gson.JsonObject;
import com.ss.android.buzz.feed.ad.AdFeedCard;
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem;
import com.ss.android.buzz.feed.card.BuzzActionBarStyle;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner;
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper;
import com.ss.android.buzz.impression.BuzzImpressionItemHolder;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.Locale;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * An ad of the stand-in's stream (an ad cell: an article carrying its raw
 * ad data) is bound by the immersive list's ad binder into its ad card. The ad service stand-in
 * serves no ad content, so the card shows the ad's place, dark while the list's focus is elsewhere,
 * and lights up when the focus comes to it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImmersiveAdCardJobTest {

  static JsonObject adCell() {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 49);
    cell.addProperty("group_id", 901);
    cell.addProperty("item_id", 901);
    cell.addProperty("article_class", "Video");
    cell.addProperty("title", "Ad story");
    JsonObject common = new JsonObject();
    common.addProperty("ad_id", 77);
    common.addProperty("label", "Ad");
    JsonObject label = new JsonObject();
    label.addProperty("text", "Sponsored");
    JsonObject raw = new JsonObject();
    raw.add("common_data", common);
    raw.add("label", label);
    raw.addProperty("ad_id", 77);
    cell.add("raw_ad_data", raw);
    return cell;
  }

  /** An ad cell without its raw ad data is no ad: the feed's parser drops it (no card is made). */
  @Test
  public void anAdCellWithoutItsAdDataMakesNoCard() throws Exception {
    JsonObject cell = adCell();
    cell.remove("raw_ad_data");
    TestApp.start(ContentCardTest.streamData(cell));
    assertNull(ContentCardTest.firstCard());
  }

  @Test
  public void anAdOfTheStreamShowsInTheImmersiveAdCard() throws Exception {
    TestApp.start(ContentCardTest.streamData(adCell()));
    ArticleCardData item = ContentCardTest.firstCard();
    assertTrue(item instanceof BuzzFeedAdItem);
    assertEquals("Sponsored", ((BuzzFeedAdItem) item).getAdModel().getLabelText());

    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AdFeedCard config = new AdFeedCard(new CardActionHelper(), StatisticActionRefs.BUZZ_CARD_MORE,
        BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, BuzzActionBarStyle.V2, Locale.ENGLISH, "391", activity,
        new NormalLifecycleOwner(activity.getLifecycle()), FeedCardKindsTest.page(activity), null);
    BuzzImpressionItemHolder impressions = new BuzzImpressionItemHolder(10) {
      public EventRecord buildImpressionItem(ImpressionGroup group, JSONArray items) { return null; }
    };
    BuzzImmersiveCardAdBinder binder = new BuzzImmersiveCardAdBinder(activity, impressions, config,
        new EventParams("immersive"), new FocusSnapHelper(), false);
    View card = FeedCardKindsTest.show(activity, binder, item);

    // the ad keeps its place in the list (the stand-in's ad is bound as its proxy), covered while
    // the focus is on another card
    assertTrue(card.getHeight() > 0);
    View cover = card.findViewById(R.id.immersive_ad_cover);
    assertEquals(View.VISIBLE, cover.getVisibility());

    // the focus comes to the ad: the list rebinds it with the focus payload and its cover goes
    item.updateFocusStatue(true);
    RecyclerView list = (RecyclerView) card.getParent();
    list.getAdapter().notifyItemChanged(0, "onFocus");
    TestApp.layOut(list);
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals(View.GONE, cover.getVisibility());
  }
}
