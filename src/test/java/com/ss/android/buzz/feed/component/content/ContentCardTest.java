package com.ss.android.buzz.feed.component.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouteIntent;
import com.bytedance.router.RouterManager;
import com.bytedance.router.rewrite.Rewriter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ss.android.article.pagenewark.boot.main.DelayedStartupInitializer;
import com.ss.android.buzz.extensions.BuzzModelsKtKt;
import com.ss.android.buzz.feed.dagger.CoreEngineParam;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.engine.FeedEngineParams;
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams;
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher;
import com.ss.android.buzz.intercept.LinkInterceptor;
import com.ss.android.buzz.intercept.SchemaRouter;
import com.ss.android.buzz.parser.BuzzCardJsonParser;
import com.ss.android.buzz.richspan.CustomRichSpanView;
import com.ss.android.buzz.richspan.RichClickableSpan;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/** A card's content: its item's text from the server stand-in, with its mentions clickable. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ContentCardTest {
  @After
  public void end() {
    RuntimeEnvironment.application = null;
  }

  /** One stream cell whose rich title mentions a user and a topic. */
  static String data() {
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 501);
    cell.addProperty("item_id", 501);
    cell.addProperty("list_style", 66);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Hello @bob, see #news");
    cell.addProperty("rich_title", "Hello @bob, see #news");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    JsonArray links = new JsonArray();
    links.add(link("sslocal://profile?user_id=7", 6, 4, 1));
    links.add(link("sslocal://topic?forum_id=9", 16, 5, 2));
    JsonObject rich = new JsonObject();
    rich.add("links", links);
    cell.add("rich_content", rich);
    return streamData(cell);
  }

  static JsonObject link(String url, int start, int length, int type) {
    JsonObject link = new JsonObject();
    link.addProperty("link", url);
    link.addProperty("start", start);
    link.addProperty("length", length);
    link.addProperty("type", type);
    return link;
  }

  /** The home stream's newest page, fetched off the main thread as the feed engine does. */
  /** The server stand-in's data: stream 391 holding the one cell. */
  public static String streamData(JsonObject cell) {
    JsonArray cells = new JsonArray();
    cells.add(cell);
    JsonObject streams = new JsonObject();
    streams.add("391", cells);
    JsonObject data = new JsonObject();
    data.add("streams", streams);
    return data.toString();
  }

  /** The first item of the stream that the server stand-in answers. */
  public static JsonObject firstItem() throws Exception {
    return fetchStream().getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
  }

  /** The first item of the stream, parsed as the feed parses it into its card. */
  public static ArticleCardData firstCard() throws Exception {
    return (ArticleCardData) new BuzzCardJsonParser().parseCard(firstItem());
  }

  public static JsonObject fetchStream() throws Exception {
    FeedEngineParams key = new FeedEngineParams(new CoreEngineParam(), "en", 0, 0);
    FeedRequestParams context = new FeedRequestParams(false, new LinkedHashMap<>(), false, "strategy_default_1");
    FutureTask<Object> task = new FutureTask<>(() -> new RemoteStreamFetcher().fetch(key, context));
    new Thread(task).start();
    while (!task.isDone()) {
      try {
        ShadowLooper.idleMainLooper();
      } catch (NullPointerException startGap) {
        // a delayed start task whose service is not in the build yet (see FeedStreamTest)
        if (!startGap.getStackTrace()[0].getClassName().startsWith(DelayedStartupInitializer.class.getName())) {
          throw startGap;
        }
      }
      Thread.sleep(5);
    }
    return (JsonObject) task.get();
  }

  @Test
  public void contentShowsTheItemsTextWithClickableMentionAndTopic() throws Exception {
    Application app = TestApp.start(data());
    ArticleCardData card = firstCard();

    BuzzFeedContentView view = new BuzzFeedContentView(app);
    ContentPresenter presenter = new ContentPresenter(view, new EventParams("feed"), new ContentConfig());
    presenter.bindModel(BuzzModelsKtKt.buildBzContentModel(card.getArticle(), true, false, false));
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    view.layout(0, 0, 1000, view.getMeasuredHeight());

    CustomRichSpanView content = view.findViewById(R.id.content);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals("Hello @bob, see #news", content.getText().toString());
    Spanned text = (Spanned) content.getText();
    RichClickableSpan[] spans = text.getSpans(0, text.length(), RichClickableSpan.class);
    assertEquals(2, spans.length);
    assertEquals("@bob", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    assertEquals("#news", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

    // a tap on the mention opens its link through the app's schema router (one for the process:
    // its own handler is put back, as later tests open their links through it)
    List<String> opened = new ArrayList<>();
    SchemaRouter router = SchemaRouter.Companion.getINSTANCE();
    LinkInterceptor handler = router.getSchemaHandler();
    router.setSchemaHandler((context, url, bundle, fromNotification, params) -> opened.add(url));
    try {
      spans[0].onClick(content);
    } finally {
      router.setSchemaHandler(handler);
    }
    assertEquals(1, opened.size());
    assertTrue(opened.get(0).startsWith("sslocal://profile?user_id=7"));
  }

  /** A repost whose root item has a null title still binds: the card shows the root's author alone. */
  @Test
  public void repostWithNullTitleShowsItsAuthor() throws Exception {
    JsonObject author = new JsonObject();
    author.addProperty("author_id", 8);
    author.addProperty("name", "Ann");
    JsonObject root = new JsonObject();
    root.addProperty("group_id", 500);
    root.addProperty("item_id", 500);
    root.add("title", JsonNull.INSTANCE);
    root.add("author", author);
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 502);
    cell.addProperty("item_id", 502);
    cell.addProperty("list_style", 66);
    cell.addProperty("title", "Look at this");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    cell.add("root_item", root);
    Application app = TestApp.start(streamData(cell));
    ArticleCardData card = firstCard();

    BuzzFeedContentView view = new BuzzFeedContentView(app);
    ContentPresenter presenter = new ContentPresenter(view, new EventParams("feed"), new ContentConfig());
    // the root item's content, built as the repost covers build it
    presenter.bindModel(BuzzModelsKtKt.buildBzContentModel(card.getArticle().getRepostArticle(), true, true, false));
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    view.layout(0, 0, 1000, view.getMeasuredHeight());

    CustomRichSpanView content = view.findViewById(R.id.content);
    assertEquals(View.VISIBLE, content.getVisibility());
    assertEquals("@Ann ", content.getText().toString());
  }

  /** An empty title with a first-line indent set builds an empty text: there is no first character to indent. */
  @Test
  public void emptyTitleWithLeadingMarginBuildsEmptyText() throws Exception {
    Application app = TestApp.start(data());
    CustomRichSpanView content = new CustomRichSpanView(app);
    content.setLeadingMarginSpanSize(50);
    content.setPosition(CustomRichSpanView.POSITION_END);
    content.setDisplayTitle("");

    assertTrue(content.updateText());
    assertEquals("", content.getText().toString());
  }

  /** updateState takes enabled first and visible second, as the presenter's contract declares. */
  @Test
  public void updateStateTakesEnabledThenVisible() throws Exception {
    Application app = TestApp.start(data());
    BuzzFeedContentView view = new BuzzFeedContentView(app);
    ContentPresenter presenter = new ContentPresenter(view, new EventParams("feed"), new ContentConfig());

    presenter.updateState(true, false);
    assertEquals(View.GONE, view.getVisibility());
    assertTrue(view.isEnabled());
  }

  /** Clicks the view and returns the one item detail route that the click opens. */
  public static RouteIntent openedDetail(View clicked) {
    return opened(clicked, "//topbuzz/buzz/detail");
  }

  /** Clicks the view and returns the one route starting with {@code prefix} that the click opens. */
  public static RouteIntent opened(View clicked, String prefix) {
    List<RouteIntent> opened = new ArrayList<>();
    Rewriter route = new Rewriter() {
      @Override
      public boolean rewrite(RouteIntent routeIntent) {
        return routeIntent.url.startsWith(prefix);
      }

      @Override
      public boolean interceptIntent(Context context, RouteIntent routeIntent) {
        return opened.add(routeIntent);
      }
    };
    RouterManager.Holder.INSTANCE.addInterceptor(route);
    try {
      clicked.performClick();
    } finally {
      RouterManager.Holder.INSTANCE.interceptors.remove(route);
    }
    assertEquals(1, opened.size());
    return opened.get(0);
  }
}
