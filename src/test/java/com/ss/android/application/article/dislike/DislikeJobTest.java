/*
 * Drives the dislike flow under Robolectric. A streamed feed cell with group 903 is loaded, and
 * the card's more actions are shown through the registry's ActionHelper. A channel cell in the
 * resulting share panel is tapped to open the dislike dialog, then two reason rows and the submit
 * row are clicked. The test then polls the store's "actions" list through dislike() until a
 * dislike action for group 903 appears, and checks its reasons array. click and tapChannel both
 * advance the main looper by one second after each click, so posted and delayed UI work runs
 * before the next lookup. tapChannel is public and static, so other tests can reuse it.
 */
package com.ss.android.application.article.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.article.dislike.ui.ArticleDislikeDialog;
import com.ss.android.application.article.share.ArticleShareDialog;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.detailaction.ActionHelper;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.framework.statistic.DetailActionRegistry.DetailActions;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.page.AbsActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/** Dislike: a card's more panel opens the dislike dialog, and its chosen reasons reach the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DislikeJobTest {

  /** A page of the app with its statistics (the panel's dislike needs a page that has them). */
  public static class Host extends AbsActivity implements StatisticsSource {
    /**
     * Both getters return null, so the test depends only on Host being a StatisticsSource, not on
     * any event it yields.
     */
    @Override public BaseEvent2 getStatistics(boolean force) { return null; }
    @Override public BaseEvent2 getDefaultStatistics() { return null; }
  }

  /**
   * Scans every stored action and returns the first whose action_type is "dislike" and whose
   * group_id is 903, the id of the cell streamed below. It returns null while none is stored,
   * which is the condition the test's await polls on.
   */
  private static JsonObject dislike() {
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      if ("dislike".equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 903) {
        return action;
      }
    }
    return null;
  }

  /**
   * position is a child index of the list, a laid-out row rather than an adapter position. The
   * one-second idle runs everything posted or delayed up to that time, such as the dialog reacting
   * to the click.
   */
  private static void click(RecyclerView rows, int position) {
    rows.getChildAt(position).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void theMorePanelsDislikeSendsTheChosenReasons() throws Exception {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 903);
    cell.addProperty("item_id", 903);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Disliked post");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    // The app is started with a stream payload built from this one cell, and the bootstrap task
    // runs after that start and before the page and registry lookup below.
    TestApp.start(ContentCardTest.streamData(cell));
    new ArticleBootstrapTask().run();
    Host page = Robolectric.buildActivity(Host.class).setup().get();
    // The card head's more button: the registry's action helper with the card's more position.
    ServiceRegistry.getFirst(ActionHelper.class).showActions(page, ContentCardTest.firstCard().getArticle(),
        null, DetailActions.buzzCardMore10, new EventParams("feed"), false);
    // Showing the actions posts work to the main looper, so the panel only exists as the latest
    // dialog after this idle.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Dialog panel = ShadowDialog.getLatestDialog();
    assertTrue(panel instanceof ArticleShareDialog);
    // Channel 10 is the panel cell whose tap this test expects to open the dislike dialog, as the
    // assertions right after check.
    tapChannel(panel, 10);

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ArticleDislikeDialog && dialog.isShowing());
    RecyclerView reasons = dialog.findViewById(R.id.recycler_list);
    // Four rows are laid out: rows 0 and 1 are clicked as reasons, row 2 is left alone, and row 3
    // submits.
    assertEquals(4, reasons.getChildCount());
    click(reasons, 0); // the source (type 1)
    click(reasons, 1); // the content (type 2)
    click(reasons, 3); // the last row submits what is chosen
    // The submit reaches the store asynchronously, so the test polls dislike() with a 2000 limit
    // before reading the action.
    TestApp.await(2000, () -> dislike() != null);
    // Only the two clicked reasons, types 1 and 2, are sent and in click order; the unclicked row
    // 2 adds nothing.
    assertEquals("[1,2]", dislike().get("reasons").toString());
  }

  /**
   * Walks the panel's item groups in step with its outer list: each group is one outer child row,
   * counted by row, holding an inner RecyclerView, and i is the cell's index inside it. For
   * example, if channel 10 were the third item of the second group, child 2 of the inner list in
   * outer child 1 would be clicked. The first match wins, and no match throws an AssertionError
   * naming the channel.
   */
  public static void tapChannel(Dialog panel, int channel) {
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    int row = 0;
    for (List<ActionItem> group : ((BottomActionDialog) panel).getItems()) {
      for (int i = 0; i < group.size(); i++) {
        if (group.get(i).getActionItem().getChannelId() == channel) {
          ((RecyclerView) rows.getChildAt(row).findViewById(R.id.recyclerView)).getChildAt(i).performClick();
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
          return;
        }
      }
      row++;
    }
    throw new AssertionError("no channel " + channel);
  }
}
