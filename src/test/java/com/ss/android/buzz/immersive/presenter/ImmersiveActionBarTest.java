/*
 * Builds one video cell with a like count of 5 and starts two presenters on its article. The
 * immersive presenter draws a dark bar, and the feed presenter draws a card bar; both are
 * configured with the same CardActionHelper. Each presenter gets a model from setBarState and is
 * started with onAction before any click. A like clicked on the card bar must show up in the
 * immersive presenter's model and on the dark bar. A timed event for a different group must leave
 * that count alone.
 */
package com.ss.android.buzz.immersive.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import com.ss.android.buzz.eventbus.TimedEvent;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig;
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel;
import com.ss.android.buzz.immersive.view.BuzzDarkActionBarView;
import com.ss.android.framework.statistic.DetailActionRegistry;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The immersive screen's dark action bar keeps its counts in step with the item's other bars. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImmersiveActionBarTest {

  private static BuzzActionModel model() throws Exception {
    // Called once per presenter, each time on the article of the stream's first card.
    return BuzzModelsKtKt.buildBzFeedActionModel(ContentCardTest.firstCard().getArticle(), null);
  }

  @Test
  public void aLikeOnTheItemsCardShowsOnTheImmersiveBarAndAnotherItemsDoesNot() throws Exception {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 902);
    cell.addProperty("item_id", 902);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Video");
    cell.addProperty("title", "A video");
    // The starting like count, which the like below raises from 5 to 6.
    cell.addProperty("digg_count", 5);
    cell.addProperty("behot_time", 1_700_000_000_000L);
    TestApp.start(ContentCardTest.streamData(cell));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Both bar configs below take this same helper.
    CardActionHelper actions = new CardActionHelper();

    BuzzDarkActionBarView dark = new BuzzDarkActionBarView(activity);
    BuzzImmersiveActionBarPresenter immersive = new BuzzImmersiveActionBarPresenter(dark, new ActionBarConfig(actions,
        BuzzActionBarPosition.VIDEO_FULLSCREEN, true, DetailActionRegistry.DetailActions.videoFullscreen, Locale.ENGLISH),
        new EventParams("immersive"));
    // The immersive presenter gets its own model before its start call on the next line.
    immersive.setBarState(model());
    immersive.onAction();

    BuzzActionBarViewV2 card = new BuzzActionBarViewV2(activity);
    ActionBarPresenter feed = new ActionBarPresenter(card, new ActionBarConfig(actions,
        BuzzActionBarPosition.FEED_CARD_ACTION_BAR, false, DetailActionRegistry.DetailActions.videoList, Locale.ENGLISH),
        new EventParams("feed"));
    feed.setBarState(model());
    feed.onAction();

    // The like is clicked on the feed card's bar, not on the dark bar.
    card.getDigView().performClick();
    // The like count, 5 + 1 = 6, is read from the immersive presenter's model, not from the feed
    // one that took the click.
    assertEquals(6, immersive.mModel.getDigNum());
    // The dark bar also shows the like as selected and relabels its count to "6".
    assertTrue(dark.getDigView().isSelected());
    assertEquals("6", dark.getDigView().getPrimaryTextView().getText().toString());

    // The event names group and item 903, while the cell is 902, so the immersive count must stay
    // at 6.
    EventBus.getDefault().post(new TimedEvent.DetailedTimedEvent(903, 903, false, 40, false, 0, false, false));
    assertEquals(6, immersive.mModel.getDigNum());
    // Both presenters redraw from their models after the other item's event.
    immersive.refreshActions();
    feed.refreshActions();
  }
}
