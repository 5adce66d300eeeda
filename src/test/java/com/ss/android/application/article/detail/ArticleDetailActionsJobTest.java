/*
 * Opens the detail of item 701 from a text card, taps its favourite, report and dislike controls,
 * and checks both the screen's response and the user action recorded in ApiServer's store.
 * openDetail starts the app with ArticleDetailJobTest's data plus an account, runs
 * ArticleBootstrapTask, builds the card, and opens the detail the card's tap leads to. The report
 * and dislike tests reach their controls through morePanelChannel, and every check on the store
 * goes through action, which matches the action type and group id 701. Each test pauses, stops and
 * destroys the detail controller in finally.
 */
package com.ss.android.application.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.application.article.dislike.DislikeJobTest;
import com.ss.android.application.article.dislike.ui.ArticleDislikeDialog;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.browser.BuzzBrowserActivity;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/** The detail's favourite, report and dislike reach the server stand-in's store. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ArticleDetailActionsJobTest {
  /** The detail of ArticleDetailJobTest's text card (item 701), opened as a tap on the card opens it. */
  private static ActivityController<BuzzDetailContentActivity> openDetail() throws Exception {
    // TestApp.withAccount adds the account to ArticleDetailJobTest's data before the app starts,
    // and the bootstrap task runs synchronously before the card is built.
    Application app = TestApp.start(TestApp.withAccount(ArticleDetailJobTest.data(), 9));
    new ArticleBootstrapTask().run();
    // The card lives in its own FragmentActivity; ArticleDetailJobTest.open maps its tap to the
    // detail route and waits until "Card text" is shown.
    View card = FeedCardKindsTest.textCard(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    return ArticleDetailJobTest.open(app, card, "Card text");
  }

  /** Taps the channel of the detail's more panel (the toolbar's more button). */
  private static void morePanelChannel(ActivityController<BuzzDetailContentActivity> detail, int channel) {
    detail.get().findViewById(R.id.toolbar_moreBtn).performClick();
    // One second of idling lets the more panel's dialog show, since getLatestDialog returns the
    // most recently shown dialog.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    DislikeJobTest.tapChannel(ShadowDialog.getLatestDialog(), channel);
  }

  /** The stand-in's stored user action of this type on item 701, or null. */
  private static JsonObject action(String type) {
    // Scans every stored action and returns the first match, so actions on other items or of other
    // types are skipped.
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      // Assumes each stored action carries action_type and group_id; without them get returns null
      // and the call throws.
      if (type.equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 701) {
        return action;
      }
    }
    return null;
  }

  @Test
  public void aFavouriteOnTheDetailsActionBarIsShownAndReachesTheStore() throws Exception {
    // Starting from null lets finally skip the teardown when openDetail itself throws.
    ActivityController<BuzzDetailContentActivity> detail = null;
    try {
      detail = openDetail();
      TestApp.signIn(detail.get(), TestApp.PHONE, TestApp.CODE);
      shadowOf(detail.get().getApplication()).grantPermissions(
          Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      BuzzActionBarViewV2 bar = detail.get().findViewById(R.id.detail_like_share_layout);
      // The await polls for up to 2000 ms and needs both conditions at once, the stored favourite
      // and the selected view.
      bar.getFavoriteView().performClick();
      // The store has the action before its answer reaches the bar, which marks it then.
      TestApp.await(2000, () -> action("favorite") != null && bar.getFavoriteView().isSelected());
    } finally {
      if (detail != null) {
        detail.pause().stop().destroy();
      }
    }
  }

  /** The i18n build reports through the report web page (ReportObserver): it opens with the item, and the report action is stored. */
  @Test
  public void aReportFromTheDetailsMorePanelOpensTheReportPageAndReachesTheStore() throws Exception {
    // openDetail runs outside the try, so a failure while opening leaves no controller here to
    // tear down.
    ActivityController<BuzzDetailContentActivity> detail = openDetail();
    try {
      // Channel 11 is the more panel's entry that this test expects to store a report and open the
      // report page.
      morePanelChannel(detail, 11);
      TestApp.await(2000, () -> action("report") != null);
      // Read only after the report is stored; the data string must hold the item's type, group_id
      // 701 and the author name Bea.
      Intent page = shadowOf(detail.get().getApplication()).getNextStartedActivity();
      assertEquals(BuzzBrowserActivity.class.getName(), page.getComponent().getClassName());
      assertTrue(page.getDataString(), page.getDataString().contains("type=article&group_id=701&name=Bea"));
    } finally {
      detail.pause().stop().destroy();
    }
  }

  @Test
  public void aDislikeFromTheDetailsMorePanelSendsItsReasonsAndClosesTheDetail() throws Exception {
    ActivityController<BuzzDetailContentActivity> detail = openDetail();
    try {
      morePanelChannel(detail, 10);
      Dialog dialog = ShadowDialog.getLatestDialog();
      // The message names the latest dialog, so a failure shows which dialog was shown instead of
      // the dislike dialog.
      assertTrue(String.valueOf(dialog), dialog instanceof ArticleDislikeDialog && dialog.isShowing());
      RecyclerView reasons = dialog.findViewById(R.id.recycler_list);
      reasons.getChildAt(1).performClick(); // the content (type 2)
      // Idling between the two taps lets the chosen reason register before the submit row is
      // tapped.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      reasons.getChildAt(3).performClick(); // the last row submits what is chosen
      TestApp.await(2000, () -> action("dislike") != null);
      // The stored reasons serialize as the JSON array "[2]", holding only the content reason that
      // was tapped.
      assertEquals("[2]", action("dislike").get("reasons").toString());
      // The submitted dislike finishes the detail activity.
      assertTrue(detail.get().isFinishing());
    } finally {
      detail.pause().stop().destroy();
    }
  }
}
