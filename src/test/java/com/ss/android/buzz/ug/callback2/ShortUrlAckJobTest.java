/*
 * Drives the short-link ack flow end to end against the test ApiServer by handing share results
 * straight to the registered ShareStateListener. It then watches three things: the recorded POST
 * /short_url/ack requests (acks), the ug ack store (kept) and the logged ack result events
 * (result). The first test seeds a failure on the ack path so the link is stored, then clears the
 * failures and starts a topic's WhatsApp share, expecting the stored ack to be resent and removed.
 * The second test checks that a repeated link is answered from cache with no second request, and
 * that a blank link is logged as a failure and never stored.
 */
package com.ss.android.buzz.ug.callback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.router.SmartRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.application.article.share.ArticleShareDialog;
import com.ss.android.application.article.share.refactor.strategy.ack.ShareUrlDaoProvider;
import com.ss.android.application.article.share.refactor.strategy.ack.ShortUrlPair;
import com.ss.android.application.share.service.ShareStateListener;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.common.applog.AppLog;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * The short-link acks: a share hands its ready short link to the registry's ShareStateListener
 * (ShortUrlAckManager, as ShareUrlResolver does), which acks it to the server; one the server
 * doesn't take is kept in the ug database (the registry's ShareUrlDaoProvider, ShortUrlProvider)
 * and sent again when the next share starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShortUrlAckJobTest {

  /** Whether the ack store holds that short link (read off the main thread, as Room asks). */
  private static boolean kept(String shortUrl) {
    // The store scan runs inside a FutureTask on its own thread; get() blocks until it ends and
    // rethrows whatever the scan threw, which becomes an AssertionError so a store error fails the
    // test instead of reading as false.
    FutureTask<Boolean> read = new FutureTask<>(() -> {
      // Every stored pair is compared by its short link only; the long link plays no part in the
      // match.
      for (ShortUrlPair pair : ServiceRegistry.getFirst(ShareUrlDaoProvider.class).getStore().getAll()) {
        if (shortUrl.equals(pair.getShortUrl())) {
          return true;
        }
      }
      return false;
    });
    // A new thread is started on every call, and TestApp.await polls this method, so each poll
    // starts one.
    new Thread(read).start();
    try {
      return read.get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Every recorded request whose line begins with the method and path is counted, refused ones
   * included, which is why the refused first ack already brings the count to 1.
   */
  private static long acks() {
    return ApiServer.get().requests().stream().filter(r -> r.startsWith("POST /short_url/ack")).count();
  }

  /** The ack result logged for that short link, or null. */
  private static JSONObject result(String shortUrl) {
    // Records are walked in log order and the first match is returned, so when one link has
    // several results the earliest is the one seen.
    for (JSONObject record : AppLog.instance.getRecords()) {
      JSONObject obj = record.optJSONObject("obj");
      // Records lacking "obj" or its "params" are skipped instead of throwing.
      JSONObject params = obj == null ? null : obj.optJSONObject("params");
      if (params != null && "rd_short_url_ack_result".equals(obj.optString("event"))
          && shortUrl.equals(params.optString("short_url"))) {
        return params;
      }
    }
    return null;
  }

  @Test
  public void aRefusedAckIsKeptAndSentAgainWhenTheNextShareStarts() throws Exception {
    String longUrl = "https://m.example/topic/621";
    String shortUrl = "https://s.buzz.example/621";
    // The seed serves topic 621 with longUrl as its share link, a short_urls pair that maps
    // longUrl to shortUrl, and a failure entry on /short_url/ack so the server refuses the first
    // ack.
    Application app = TestApp.start("{\"topics\": [{\"id\": 621, \"name\": \"Rains\", \"status\": 1,"
        + " \"share_url\": \"" + longUrl + "\"}], \"short_urls\": [{\"url\": \"" + longUrl + "\","
        + " \"short_url\": \"" + shortUrl + "\"}], \"failures\": [{\"path\": \"/short_url/ack\"}]}");
    // The result is handed over directly, as ShareUrlResolver would; "normal_share" is the share
    // type argument.
    ServiceRegistry.getFirst(ShareStateListener.class).onShareResult(shortUrl, longUrl, "normal_share");
    // The test waits up to 2000 ms for the refused link to reach the store, and only then counts
    // requests, so the single refused ack has certainly been made.
    TestApp.await(2000, () -> kept(shortUrl));
    assertEquals(1, acks());

    // The server takes acks again; the next share (a topic's, to WhatsApp) starts.
    JsonArray failures = ApiServer.get().store().list("failures");
    // Entries are removed one at a time from index 0 until the array returned by the store is
    // empty.
    while (failures.size() > 0) {
      failures.remove(0);
    }
    // A WhatsApp activity that answers ACTION_SEND for any MIME type is registered so the share
    // panel has that channel to offer.
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("*/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    AppInitializer.init(app);
    // open() reports whether the route resolved; the intent it started is read back from the
    // shadow application below and used to build the activity.
    assertTrue(SmartRouter.buildRoute(app, "//buzz/topic_detail_v2").withParam("topic_id", 621L).open());
    // Idling the main looper lets the route's posted start run before getNextStartedActivity is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    ActivityController<SuperTopicDetailActivity> controller =
        Robolectric.buildActivity(SuperTopicDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    try {
      View page = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView();
      // The toolbar reading "Rains" shows topic 621 from the seed has loaded, so the share button
      // acts on that topic.
      TestApp.await(2000, () -> "Rains".contentEquals(((TextView) page.findViewById(R.id.toolbar_topicName)).getText()));
      page.findViewById(R.id.toolbar_shareBtn).performClick();
      // One second of looper time is run so the panel's delayed show has happened before the
      // latest dialog is taken.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Dialog panel = ShadowDialog.getLatestDialog();
      assertTrue(panel instanceof ArticleShareDialog && panel.isShowing());
      // Channel 3 is the WhatsApp cell; starting this share is what should resend the stored ack.
      tap((BottomActionDialog) panel, 3);
      JsonObject link = ApiServer.get().store().find("short_urls", "short_url", shortUrl);
      // The server marks the seeded pair with "acked" once it takes the ack; requiring that and an
      // empty store together shows the kept link was resent and then dropped.
      TestApp.await(2000, () -> link.has("acked") && !kept(shortUrl));
    } finally {
      // The activity is torn down in finally so a failed assertion does not leave it running.
      controller.pause().stop().destroy();
    }
  }

  @Test
  public void anAckTakenOnceIsNotSentTwiceAndABlankLinkIsNeitherSentNorKept() throws Exception {
    String longUrl = "https://m.example/topic/622";
    String shortUrl = "https://s.buzz.example/622";
    // There is no failures entry here, so the first ack is taken.
    TestApp.start("{\"short_urls\": [{\"url\": \"" + longUrl + "\", \"short_url\": \"" + shortUrl + "\"}]}");
    ShareStateListener listener = ServiceRegistry.getFirst(ShareStateListener.class);
    listener.onShareResult(shortUrl, longUrl, "normal_share");
    TestApp.await(2000, () -> result(shortUrl) != null);
    assertEquals("success", result(shortUrl).optString("result"));
    assertEquals(1, acks());

    // The same link is reported a second time.
    listener.onShareResult(shortUrl, longUrl, "normal_share");
    // The second result carries data_from "cache"; finding it, with the count still 1 below, shows
    // the repeat was answered without a request.
    TestApp.await(2000, () -> AppLog.instance.getRecords().stream().anyMatch(record -> {
      JSONObject params = record.optJSONObject("obj") == null ? null : record.optJSONObject("obj").optJSONObject("params");
      return params != null && shortUrl.equals(params.optString("short_url")) && "cache".equals(params.optString("data_from"));
    }));
    assertEquals(1, acks());

    // A single space is used as the short link.
    String blank = " ";
    listener.onShareResult(blank, "https://m.example/topic/623", "normal_share");
    TestApp.await(2000, () -> result(blank) != null);
    // The blank link is logged as "fail" while the request count stays 1, so no request went out;
    // the kept checks show that neither it nor the taken link is in the store.
    assertEquals("fail", result(blank).optString("result"));
    assertEquals(1, acks());
    assertFalse(kept(blank));
    assertFalse(kept(shortUrl));
  }

  /** Taps the panel's cell of a channel (WhatsApp 3), wherever its row puts it. */
  private static void tap(BottomActionDialog panel, int channel) {
    // Each child of the outer list is one row holding its own inner RecyclerView of cells; row
    // indexes are assumed to follow the order of panel.getItems().
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    int row = 0;
    // row counts the groups passed, and i is the cell's place inside its group, so the click lands
    // on child i of the row's inner list.
    for (List<ActionItem> group : panel.getItems()) {
      for (int i = 0; i < group.size(); i++) {
        if (group.get(i).getActionItem().getChannelId() == channel) {
          ((RecyclerView) rows.getChildAt(row).findViewById(R.id.recyclerView)).getChildAt(i).performClick();
          shadowOf(Looper.getMainLooper()).idle();
          return;
        }
      }
      row++;
    }
    // Reached only when no group holds an item with that channel id.
    throw new AssertionError("no channel " + channel);
  }
}
