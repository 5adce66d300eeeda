/*
 * Binds BuzzUserHeadPresenter to a BuzzUserHeadView on the first card of a one-cell stream served
 * by ApiServer, then checks what the head shows and does. The tests cover the author's name and
 * follow button, a follow that reaches the store, the more button's action sheet, a label info
 * with no labels, and the argument order of updateState. Each test starts TestApp with data() and
 * builds the head model from ContentCardTest.firstCard()'s article with buildBzHeadInfoModel. It
 * passes a HeadActionConfig wrapped around a CardActionHelper, so action sheets are recorded
 * rather than shown.
 */
package com.ss.android.buzz.feed.component.head.userhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.BuzzItemStatus;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.follow.FollowView;
import com.ss.android.buzz.feed.component.follow.presenter.FollowUserPresenter;
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel;
import com.ss.android.buzz.feed.component.head.HeadActionConfig;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.framework.statistic.DetailActionRegistry.DetailActions;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * A card's user head: the author of a stream cell from the server stand-in, with the follow button
 * that follows them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UserHeadCardTest {

  /**
   * One cell in stream 391 whose author and subscription both point at user 71, Ann. A users list
   * holds that same user with 3 followers, so a follow made from the head can be checked against
   * the stored user.
   */
  private static String data() {
    JsonObject author = new JsonObject();
    author.addProperty("author_id", 71);
    author.addProperty("name", "Ann");
    JsonObject subscription = new JsonObject();
    subscription.addProperty("source_id", 71);
    subscription.addProperty("source_name", "Ann");
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 601);
    cell.addProperty("item_id", 601);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "A post");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    cell.add("author", author);
    cell.add("subscription", subscription);
    JsonArray cells = new JsonArray();
    cells.add(cell);
    JsonObject streams = new JsonObject();
    streams.add("391", cells);
    JsonObject user = new JsonObject();
    user.addProperty("id", 71);
    user.addProperty("name", "Ann");
    user.addProperty("followers_count", 3);
    JsonArray users = new JsonArray();
    users.add(user);
    JsonObject data = new JsonObject();
    data.add("streams", streams);
    data.add("users", users);
    return data.toString();
  }

  @Test
  public void theHeadShowsTheAuthorAndItsFollowButtonFollowsThem() throws Exception {
    Application app = TestApp.start(data());
    new ArticleBootstrapTask().run();
    BuzzHeadInfoModel model = BuzzModelsKtKt.buildBzHeadInfoModel(ContentCardTest.firstCard().getArticle(), null);

    BuzzUserHeadView view = new BuzzUserHeadView(app);
    HeadActionConfig config = new HeadActionConfig(new CardActionHelper(),
        null, Locale.ENGLISH, false, true, 2, false, null, null);
    BuzzUserHeadPresenter head = new BuzzUserHeadPresenter(view, new EventParams("feed"), config, null);
    head.bindHeadInfo(model, true);

    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals("Ann", ((TextView) view.findViewById(R.id.name)).getText().toString());
    FollowView follow = view.findViewById(R.id.barrier_follow);
    assertEquals(View.VISIBLE, follow.getVisibility());

    // Runs the follow through the presenter's companion helper rather than a click on the button.
    // The cast expects getFollowPresenter() to return a FollowUserPresenter.
    FollowUserPresenter.Companion.performFollow((FollowUserPresenter) head.getFollowPresenter());
    // The follow does not finish within the call, so the test waits, with a limit of 2000, for the
    // model's follow state to turn true before it reads the store.
    TestApp.await(2000, () -> model.getFollowModel().getFollowing());
    // find takes the id as the string "71". After the follow, the stored user has is_following set
    // and followers_count raised from the 3 in data() to 4.
    JsonObject stored = ApiServer.get().store().find("users", "id", "71");
    assertTrue(stored.get("is_following").getAsBoolean());
    assertEquals(4, stored.get("followers_count").getAsInt());
  }

  /** The more button of another user's post opens its action sheet; a post being deleted opens none. */
  @Test
  public void theMoreButtonShowsTheOtherContentActionsUnlessThePostIsBeingDeleted() throws Exception {
    TestApp.start(data());
    ArticleCardData card = ContentCardTest.firstCard();
    CardActionHelper actions = new CardActionHelper();
    List<Object[]> shown = actions.shown;
    HeadActionConfig config = new HeadActionConfig(actions,
        null, Locale.ENGLISH, false, true, 2, false, null, null);
    // Here the view gets a created Activity as its context, where the other tests pass the
    // Application.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BuzzUserHeadView view = new BuzzUserHeadView(activity);
    BuzzUserHeadPresenter head = new BuzzUserHeadPresenter(view, new EventParams("feed"), config, null);
    head.bindHeadInfo(BuzzModelsKtKt.buildBzHeadInfoModel(card.getArticle(), null), true);

    // The click records exactly one sheet, holding the card's own article object and the
    // buzzCardMore10 position.
    view.findViewById(R.id.barrier_setting).performClick();
    assertEquals(1, shown.size());
    assertSame(card.getArticle(), shown.get(0)[0]);
    assertSame(DetailActions.buzzCardMore10, shown.get(0)[1]);

    // Sets a delete status of 1 on the article and then calls onStop. The recorded list must still
    // hold only the one entry from the click above.
    BuzzItemStatus deleting = new BuzzItemStatus();
    deleting.setDeleteStatus(1);
    card.getArticle().setGroupModifyStatus(deleting);
    head.onStop();
    assertEquals(1, shown.size());
  }

  /** A post whose user label info holds no "labels" still shows its head, with no label. */
  @Test
  public void theHeadShowsWithNoLabelWhenTheLabelInfoHoldsNoLabels() throws Exception {
    Application app = TestApp.start(data());
    // Edits the stored first cell of stream 391 after TestApp.start has put data() in the store
    // and before firstCard() is called. user_label_info becomes a string holding an empty JSON
    // object, so it has no labels key.
    ApiServer.get().store().map("streams").getAsJsonArray("391").get(0).getAsJsonObject().addProperty("user_label_info", "{}");
    HeadActionConfig config = new HeadActionConfig(new CardActionHelper(),
        null, Locale.ENGLISH, false, true, 2, false, null, null);
    BuzzUserHeadView view = new BuzzUserHeadView(app);
    BuzzUserHeadPresenter head = new BuzzUserHeadPresenter(view, new EventParams("feed"), config, null);
    head.bindHeadInfo(BuzzModelsKtKt.buildBzHeadInfoModel(ContentCardTest.firstCard().getArticle(), null), true);

    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals("Ann", ((TextView) view.findViewById(R.id.name)).getText().toString());
    // The name still shows, but the user_label view is GONE rather than INVISIBLE.
    assertEquals(View.GONE, view.findViewById(R.id.user_label).getVisibility());
  }

  /** updateState takes enabled first and visible second, as the head's contract declares. */
  @Test
  public void updateStateTakesEnabledThenVisible() throws Exception {
    Application app = TestApp.start(data());
    HeadActionConfig config = new HeadActionConfig(new CardActionHelper(),
        null, Locale.ENGLISH, false, true, 2, false, null, null);
    BuzzUserHeadView view = new BuzzUserHeadView(app);
    BuzzUserHeadPresenter head = new BuzzUserHeadPresenter(view, new EventParams("feed"), config, null);

    // Passes enabled true and visible false, so the head must be GONE yet still enabled. Read the
    // other way round, the view would show and be disabled, failing both asserts.
    head.updateState(true, false);
    assertEquals(View.GONE, view.getVisibility());
    assertTrue(view.isEnabled());
  }
}
