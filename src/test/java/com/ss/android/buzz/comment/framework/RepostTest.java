package com.ss.android.buzz.comment.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.article.pagenewark.boot.main.DelayedStartupInitializer;
import com.ss.android.buzz.comment.list.WriteCommentResp;
import com.ss.android.buzz.feed.dagger.CoreEngineParam;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.engine.FeedEngineParams;
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams;
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher;
import com.ss.android.buzz.parser.BuzzCardJsonParser;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.FutureTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2: an item reposted with a text is stored, and the home feed shows the repost first: the
 * feed's parser makes it a card of the reposted item's style, by the reposting user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RepostTest {
  private static final String DATA = "{\"account\": {\"user_id\": 7},"
      + " \"users\": [{\"id\": 7, \"name\": \"Ravi\"}], \"streams\": {\"391\": [{\"cell_type\": 0, \"group_id\": 500,"
      + " \"item_id\": 500, \"list_style\": 66, \"article_class\": \"Image\", \"title\": \"Story\","
      + " \"behot_time\": 1700000000000}]}}";

  /** The home feed's newest page, fetched off the main thread as the feed engine does. */
  private static JsonArray feed() throws Exception {
    FeedEngineParams key = new FeedEngineParams(new CoreEngineParam(), "en", 0, 0);
    FeedRequestParams context = new FeedRequestParams(false, new LinkedHashMap<>(), false, "strategy_default_1");
    FutureTask<Object> task = new FutureTask<>(() -> new RemoteStreamFetcher().fetch(key, context));
    new Thread(task).start();
    while (!task.isDone()) {
      try {
        ShadowLooper.idleMainLooper();
      } catch (NullPointerException startGap) {
        if (!startGap.getStackTrace()[0].getClassName().startsWith(DelayedStartupInitializer.class.getName())) {
          throw startGap;
        }
      }
      Thread.sleep(5);
    }
    return ((JsonObject) task.get()).getAsJsonObject("data").getAsJsonArray("items");
  }

  @Test
  public void aRepostShowsFirstInTheFeed() throws Exception {
    TestApp.start(DATA);
    WriteCommentResp resp = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, c) -> new CommentRemoteDataSource().repostComment(
            500L, 500L, null, "worth reading", Collections.emptyList(), 500L, c));
    assertTrue(resp.isSuccess());
    assertEquals(501L, resp.getComment().getId());
    JsonArray items = feed();
    assertEquals(2, items.size());
    JsonObject repost = items.get(0).getAsJsonObject();
    assertEquals("worth reading", repost.get("title").getAsString());
    assertEquals(500L, repost.get("repost_parent_gid").getAsLong());
    ArticleCardData card = (ArticleCardData) new BuzzCardJsonParser().parseCard(repost);
    assertEquals("worth reading", card.getArticle().getTitle());
    assertEquals("Ravi", card.getArticle().getUser().getName());
    assertEquals(7L, card.getArticle().getUser().getAuthorId());
  }
}
