package com.ss.android.buzz.feed.streamprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.article.pagenewark.boot.main.DelayedStartupInitializer;
import com.ss.android.buzz.feed.dagger.CoreEngineParam;
import com.ss.android.buzz.feed.engine.FeedEngineParams;
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams;
import com.ss.android.buzz.feed.streamprovider.local.LocalStreamFetcher;
import com.ss.android.buzz.feed.streamprovider.local.PlaceHolderResult;
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher;
import com.ss.android.utils.network.ServerRespException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/** The home feed's stream, as its fetcher asks the API server stand-in for it, and its cache. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedStreamTest {
  private static final long T0 = 1_700_000_000_000L;

  public static JsonObject cell(int i) {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 1000 + i);
    cell.addProperty("item_id", 1000 + i);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Story " + i);
    cell.addProperty("behot_time", T0 + i * 1000L);
    return cell;
  }

  public static String data(int count) {
    JsonArray cells = new JsonArray();
    for (int i = 0; i < count; i++) cells.add(cell(i));
    JsonObject streams = new JsonObject();
    streams.add("391", cells);
    JsonObject data = new JsonObject();
    data.add("streams", streams);
    return data.toString();
  }

  /**
   * Runs work off the main thread, as the feed engine does, while the main looper runs (the
   * campaign lookup of the first stream request reads the clipboard there).
   */
  static <T> T offMain(Callable<T> work) throws Exception {
    FutureTask<T> task = new FutureTask<>(work);
    new Thread(task).start();
    while (!task.isDone()) {
      try {
        ShadowLooper.idleMainLooper();
      } catch (NullPointerException startGap) {
        // only a delayed start task whose service is not in the build yet (JobManager2, see
        // README) may fail here; the feed's own main-thread work goes on
        if (!startGap.getStackTrace()[0].getClassName().startsWith(DelayedStartupInitializer.class.getName())) {
          throw startGap;
        }
      }
      Thread.sleep(5);
    }
    try {
      return task.get();
    } catch (ExecutionException e) {
      throw (Exception) e.getCause();
    }
  }

  /** The stream page older than endTime (ms; 0: the newest page) of the home category. */
  static JsonObject fetch(long endTime) throws Exception {
    FeedEngineParams key = new FeedEngineParams(new CoreEngineParam(), "en", 0, endTime);
    FeedRequestParams context = new FeedRequestParams(false, new LinkedHashMap<>(), false, "strategy_default_1");
    return (JsonObject) offMain(() -> new RemoteStreamFetcher().fetch(key, context));
  }

  static JsonArray items(JsonObject response) {
    return response.getAsJsonObject("data").getAsJsonArray("items");
  }

  static String title(JsonArray items, int index) {
    return items.get(index).getAsJsonObject().get("title").getAsString();
  }

  @Test
  public void homeFeedPagesByTheResponsesCursorUntilThereIsNoMore() throws Exception {
    TestApp.start(data(25));
    JsonObject first = fetch(0);
    assertEquals(20, items(first).size());
    assertEquals("Story 24", title(items(first), 0));
    assertTrue(first.getAsJsonObject("data").get("has_more").getAsBoolean());

    long cursor = items(first).get(19).getAsJsonObject().get("behot_time").getAsLong();
    JsonObject second = fetch(cursor);
    assertEquals(5, items(second).size());
    assertEquals("Story 4", title(items(second), 0));
    assertFalse(second.getAsJsonObject("data").get("has_more").getAsBoolean());
    // the second page was asked by the first page's cursor: the oldest item's time, in seconds
    List<String> streamRequests = new ArrayList<>();
    for (String request : ApiServer.get().requests()) {
      if (request.contains(" /api/2/stream?")) streamRequests.add(request);
    }
    assertFalse(streamRequests.get(0).contains("max_behot_time"));
    assertTrue(streamRequests.get(1).contains("max_behot_time=1.700000005E9"));
  }

  @Test
  public void refreshShowsWhatChangedInTheStore() throws Exception {
    TestApp.start(data(2));
    ApiServer server = ApiServer.get();
    assertEquals("Story 1", title(items(fetch(0)), 0));
    synchronized (server) {
      server.store().map("streams").getAsJsonArray("391").add(cell(7));
    }
    JsonArray refreshed = items(fetch(0));
    assertEquals(3, refreshed.size());
    assertEquals("Story 7", title(refreshed, 0));
  }

  @Test
  public void emptyAndFailedStreams() throws Exception {
    TestApp.start("{\"failures\": [{\"path\": \"/api/2/stream\", \"status\": 500}]}");
    try {
      fetch(0);
      fail("a failed stream gave a page");
    } catch (ServerRespException expected) {
      // the feed shows its error view
    }
    TestApp.start("{}");
    JsonObject empty = fetch(0);
    assertEquals(0, items(empty).size());
    assertFalse(empty.getAsJsonObject("data").get("has_more").getAsBoolean());
  }

  /**
   * A restarted feed reads the last network page back from its cache, newest first and as many
   * cells as its query takes, with no request; another category has none, and a refresh shows
   * placeholders first.
   */
  @Test
  public void restartedFeedShowsCachedItemsBeforeTheNetwork() throws Exception {
    TestApp.start(data(7));
    FeedEngineParams key = new FeedEngineParams(new CoreEngineParam(), "en", 0, 0);
    FeedRequestParams context = new FeedRequestParams(false, new LinkedHashMap<>(), false, "strategy_default_1");
    JsonObject page = fetch(0);
    new LocalStreamFetcher().persist(key, context, page);

    LocalStreamFetcher restarted = new LocalStreamFetcher();
    long requests = ApiServer.get().requests().stream().filter(r -> r.contains(" /api/2/stream?")).count();
    JsonArray cached = new JsonArray();
    for (long end = System.currentTimeMillis() + 10_000; cached.size() < 5 && System.currentTimeMillis() < end; ) {
      JsonObject local = (JsonObject) offMain(() -> restarted.fetch(key, context));
      if (local != null) cached = items(local);
    }
    assertEquals(5, cached.size());
    assertEquals("Story 6", title(cached, 0));
    assertEquals("Story 2", title(cached, 4));
    // the app's own start may still ask other routes meanwhile
    assertEquals(requests, ApiServer.get().requests().stream().filter(r -> r.contains(" /api/2/stream?")).count());

    CoreEngineParam follow = new CoreEngineParam();
    follow.setCategory("72");
    FeedEngineParams other = new FeedEngineParams(follow, "en", 0, 0);
    assertNull(offMain(() -> restarted.fetch(other, context)));
    key.setRefreshing(true);
    assertTrue(offMain(() -> restarted.fetch(key, context)) instanceof PlaceHolderResult);
  }
}
