/*
 * Builds the card's action bar over the first card of a one-cell stream and drives it by clicks.
 * The tests cover a like and its removal, the refusal of a new like on a deleted post, the comment
 * button's detail route, and the share panel. cell() shapes the stream item, and model() turns the
 * card's article into a BuzzActionModel. bar() wires view, config and presenter around that model,
 * and stored() looks in ApiServer's store for the action the bar sent.
 */
package com.ss.android.buzz.feed.component.interactionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bytedance.router.RouteIntent;
import com.ss.android.application.article.share.CardShareJobTest;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * On the card's action bar (BuzzActionBarViewV2 with ActionBarPresenter, as the card holders build
 * it) on a stream cell from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CardActionBarTest {

  /**
   * Shorthand for a cell with a comment count of 0.
   */
  private static JsonObject cell(int digs, int deleted) {
    return cell(digs, deleted, 0);
  }

  /**
   * Group and item are always 901, which stored() matches on. digs is the starting like count,
   * deleted the delete flag, and comments the comment count the comment-button test varies.
   */
  private static JsonObject cell(int digs, int deleted, int comments) {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 901);
    cell.addProperty("item_id", 901);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Liked post");
    cell.addProperty("digg_count", digs);
    cell.addProperty("delete", deleted);
    cell.addProperty("comment_count", comments);
    cell.addProperty("behot_time", 1_700_000_000_000L);
    return cell;
  }

  private static BuzzActionBarViewV2 bar(BuzzActionModel model) {
    return bar(Robolectric.buildActivity(Activity.class).setup().get(), new CardActionHelper(), model);
  }

  /**
   * The presenter is not returned, so a test reaches it only through the returned view's buttons.
   * The config carries BUZZ_CARD_TOOL_BAR, which the share test expects back as the recorded
   * position.
   */
  private static BuzzActionBarViewV2 bar(Activity activity, CardActionHelper actions, BuzzActionModel model) {
    BuzzActionBarViewV2 bar = new BuzzActionBarViewV2(activity);
    ActionBarConfig config = new ActionBarConfig(actions,
        BuzzActionBarPosition.FEED_CARD_ACTION_BAR, false, StatisticActionRefs.BUZZ_CARD_TOOL_BAR, Locale.ENGLISH);
    ActionBarPresenter presenter = new ActionBarPresenter(bar, config, new EventParams("feed"));
    presenter.setBarState(model);
    presenter.onAction();
    return bar;
  }

  /**
   * Later asserts read like state from this model, so each test keeps and checks the same instance
   * it handed to bar().
   */
  private static BuzzActionModel model() throws Exception {
    ArticleCardData card = ContentCardTest.firstCard();
    return BuzzModelsKtKt.buildBzFeedActionModel(card.getArticle(), null);
  }

  /**
   * Returns true at the first stored action of the given type on group 901. It returns false when
   * there is none, including when the actions list is empty. Matches from earlier taps stay in the
   * list, so a wait is only meaningful for a type not yet sent.
   */
  private static boolean stored(String type) {
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      if (type.equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 901) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void aLikeCountsOnTheCardAndReachesTheStoreAndASecondTapTakesItBack() throws Exception {
    TestApp.start(ContentCardTest.streamData(cell(5, 0)));
    new ArticleBootstrapTask().run();
    BuzzActionModel model = model();
    BuzzActionBarViewV2 bar = bar(model);

    // Starting from 5 likes, the tap selects the button and raises the count to 6, both on the
    // model and in the button's text.
    bar.getDigView().performClick();
    assertTrue(model.getUserDig());
    assertEquals(6, model.getDigNum());
    assertTrue(bar.getDigView().isSelected());
    assertEquals("6", bar.getDigView().getPrimaryTextView().getText().toString());
    // The store side does not finish within the click, so the test waits for a digg action on 901.
    TestApp.await(2000, () -> stored("digg"));

    // The second tap reverses the like, taking 6 back to 5. The earlier digg stays stored, which
    // is why the wait then checks for undigg.
    bar.getDigView().performClick();
    assertFalse(model.getUserDig());
    assertEquals(5, model.getDigNum());
    TestApp.await(2000, () -> stored("undigg"));
  }

  /** A deleted post takes no like, but a like already given can still be taken back. */
  @Test
  public void aDeletedPostRefusesANewLike() throws Exception {
    TestApp.start(ContentCardTest.streamData(cell(5, 1)));
    BuzzActionModel model = model();
    BuzzActionBarViewV2 bar = bar(model);

    // The cell has 5 likes and a delete flag of 1, so the tap changes nothing: no like is set and
    // the count stays 5.
    bar.getDigView().performClick();
    assertFalse(model.getUserDig());
    assertEquals(5, model.getDigNum());

    // Marks a like as already given without raising the count, so the tap that takes it back
    // lowers 5 to 4.
    model.setUserDig(true);
    bar.getDigView().performClick();
    assertFalse(model.getUserDig());
    assertEquals(4, model.getDigNum());
  }

  /** The comment button: the item's detail opens at its comments, or at the input when it has none. */
  @Test
  public void theCommentButtonOpensTheDetailAtItsCommentsOrAtTheInputWhenThereAreNone() throws Exception {
    // With 3 comments, the detail opens for group 901 at the comment section.
    TestApp.start(ContentCardTest.streamData(cell(5, 0, 3)));
    RouteIntent withComments = ContentCardTest.openedDetail(bar(model()).getCommentView());
    assertEquals(901L, withComments.intent.getLongExtra("group_id", 0));
    assertEquals("comment", withComments.intent.getStringExtra("section"));

    // Restarts the app with a comment count of 0 and rebuilds model and bar from the new data.
    // This time the intent asks to open the input and carries no section.
    TestApp.start(ContentCardTest.streamData(cell(5, 0, 0)));
    RouteIntent none = ContentCardTest.openedDetail(bar(model()).getCommentView());
    assertTrue(none.intent.getBooleanExtra("open_input", false));
    assertEquals(null, none.intent.getStringExtra("section"));
  }
  /** The share button: the item's share panel opens on the top page, at the card tool bar's position. */
  @Test
  public void theShareButtonOpensTheItemsSharePanel() throws Exception {
    TestApp.start(ContentCardTest.streamData(cell(5, 0)));
    BuzzActionModel model = model();
    // A page of the app: its creation puts it on top of the page stack.
    Activity activity = Robolectric.buildActivity(CardShareJobTest.Host.class).setup().get();
    CardActionHelper actions = new CardActionHelper();
    bar(activity, actions, model).getWhatsAppShareView().performClick();
    assertEquals(1, actions.shown.size());
    // The recorded entry is the model's cached article, paired with the BUZZ_CARD_TOOL_BAR ref
    // that bar() put in the config.
    assertSame(model.getCacheArticle(), actions.shown.get(0)[0]);
    assertSame(StatisticActionRefs.BUZZ_CARD_TOOL_BAR, actions.shown.get(0)[1]);
  }
}
