/*
 * Checks the card share flow in three steps that must run in order. start() streams one post with
 * group 902 and a share_url, registers a com.whatsapp activity that answers ACTION_SEND for
 * images, and opens a Host page. openPanel wires an action bar presenter to the registry's first
 * ActionHelper, which must be an ArticleShareManager, clicks the bar's WhatsApp view and returns
 * the showing share dialog. tap clicks a channel's cell in that dialog and checks the dialog
 * closed. The test then polls the store until a "share_whatsapp" action for group 902 exists.
 */
package com.ss.android.application.article.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig;
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.ActionHelper;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.page.AbsActivity;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/** From a card: its share button opens the item's panel, and a channel sends the share. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CardShareJobTest {

  /** A page of the app (the share panel opens on pages only). */
  public static class Host extends AbsActivity {}

  /**
   * True once any stored action has the given action_type and group_id 902, the streamed cell's
   * id; TestApp.await polls it until it holds.
   */
  private static boolean stored(String type) {
    for (JsonElement e : ApiServer.get().store().list("actions")) {
      JsonObject action = e.getAsJsonObject();
      if (type.equals(action.get("action_type").getAsString()) && action.get("group_id").getAsLong() == 902) {
        return true;
      }
    }
    return false;
  }

  /** Starts the app with a streamed post (WhatsApp installed) and opens a page of it. */
  private static Host start() throws Exception {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 902);
    cell.addProperty("item_id", 902);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Shared post");
    cell.addProperty("share_url", "https://share.example/902");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    Application app = TestApp.start(ContentCardTest.streamData(cell));
    new ArticleBootstrapTask().run();
    // Registers the component with the package manager and gives it an ACTION_SEND filter in the
    // default category for any image type, so intent queries for this package can resolve to it.
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("image/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    // setup() takes the page through create, start and resume before it is returned.
    return Robolectric.buildActivity(Host.class).setup().get();
  }

  /** Opens the post's share panel from its card's share button. */
  private static Dialog openPanel(Host page) throws Exception {
    // The action helper the feed hands its cards: the registry's first.
    ActionHelper actions = ServiceRegistry.getFirst(ActionHelper.class);
    assertTrue(actions instanceof ArticleShareManager);
    // The feed action model is built from the first streamed card's article, with null as the
    // second argument.
    BuzzActionModel model = BuzzModelsKtKt.buildBzFeedActionModel(ContentCardTest.firstCard().getArticle(), null);
    BuzzActionBarViewV2 bar = new BuzzActionBarViewV2(page);
    // The bar is the page's content view, so its views are attached to the activity before they
    // are clicked.
    page.setContentView(bar);
    ActionBarPresenter presenter = new ActionBarPresenter(bar, new ActionBarConfig(actions,
        BuzzActionBarPosition.FEED_CARD_ACTION_BAR, false, StatisticActionRefs.BUZZ_CARD_TOOL_BAR, Locale.ENGLISH),
        new EventParams("feed"));
    // The model is handed to the presenter before onAction runs and before the share view is
    // clicked.
    presenter.setBarState(model);
    presenter.onAction();
    bar.getWhatsAppShareView().performClick();
    // The user looks at the panel for a moment (clicks are throttled app-wide).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // getLatestDialog returns the most recently shown dialog, which must be the share panel and
    // still showing.
    Dialog panel = ShadowDialog.getLatestDialog();
    assertTrue(panel instanceof ArticleShareDialog && panel.isShowing());
    return panel;
  }

  /** Taps the panel's cell of a channel (WhatsApp 3, copy link 12...), wherever its row puts it. */
  private static void tap(Dialog panel, int channel) {
    // Same walk as DislikeJobTest.tapChannel: row counts item groups and i indexes inside a group,
    // and the click goes to child i of the inner list in outer child row. Unlike that helper, it
    // idles without advancing the clock, then asserts that the tap dismissed the panel.
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    int row = 0;
    for (List<ActionItem> group : ((BottomActionDialog) panel).getItems()) {
      for (int i = 0; i < group.size(); i++) {
        if (group.get(i).getActionItem().getChannelId() == channel) {
          ((RecyclerView) rows.getChildAt(row).findViewById(R.id.recyclerView)).getChildAt(i).performClick();
          shadowOf(Looper.getMainLooper()).idle();
          assertFalse(panel.isShowing());
          return;
        }
      }
      row++;
    }
    throw new AssertionError("no channel " + channel);
  }

  @Test
  public void theCardsShareButtonOpensThePanelAndWhatsAppSendsTheItemsShare() throws Exception {
    // Channel 3 is tapped. The share is confirmed only by waiting, with a 2000 limit, for a stored
    // share_whatsapp action for group 902.
    tap(openPanel(start()), 3);
    TestApp.await(2000, () -> stored("share_whatsapp"));
  }
}
