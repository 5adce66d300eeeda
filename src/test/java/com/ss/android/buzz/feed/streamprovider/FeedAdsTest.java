package com.ss.android.buzz.feed.streamprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.google.gson.JsonElement;
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem;
import com.ss.android.buzz.feed.dagger.CoreEngineParam;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.data.FeedItem;
import com.ss.android.buzz.feed.streamprovider.model.StreamModel;
import com.ss.android.buzz.feed.streamprovider.model.StreamResponse;
import com.ss.android.buzz.feed.streamprovider.utils.FeedResponseUtils;
import com.ss.android.buzz.parser.BuzzCardParseAction;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The feed's ads come back as none (the stand-in's stream holds no ad cells, and the ad service
 * stand-in fills no ad that needs its refresh) and the feed shows the rest.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedAdsTest {

  @Test
  public void feedShowsTheArticlesAndNoAd() throws Exception {
    TestApp.start(FeedStreamTest.data(3));
    List<FeedItem> items = new ArrayList<>();
    for (JsonElement cell : FeedStreamTest.items(FeedStreamTest.fetch(0))) {
      items.add(BuzzCardParseAction.INSTANCE.parseCard(cell.getAsJsonObject()));
    }
    assertEquals(3, items.size());
    // a draw ad that needs its refresh from the ad service, as the immersive ad board marks it
    BuzzFeedAdItem ad = new BuzzFeedAdItem(2000L, 2000L, "", 0, 0.0);
    ad.setNeedsRefresh(true);
    items.add(1, ad);
    StreamResponse<FeedItem> response = new StreamResponse<>();
    response.mStreamItems = items;
    response.mHasMore = false;
    StreamModel<FeedItem> page = new StreamModel<>("success", response, null, "", 0);

    List<FeedItem> shown = FeedResponseUtils.INSTANCE
        .prepareStreamModel(page, null, new CoreEngineParam(), false, false).getData().mStreamItems;
    assertEquals(3, shown.size());
    for (FeedItem item : shown) assertFalse(item instanceof BuzzFeedAdItem);
    assertEquals(1002L, ((ArticleCardData) shown.get(0)).getItemId());
    assertTrue(((ArticleCardData) shown.get(2)).getItemId() == 1000L);
  }
}
