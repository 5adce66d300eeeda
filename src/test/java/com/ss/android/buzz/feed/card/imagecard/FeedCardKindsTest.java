/*
 * Shows single feed cards without a feed page. Each test starts the app with one cell built by
 * cell(), creates a FragmentActivity, and passes a card binder with its presenter config to
 * show(). show() registers the binder in a FeedExtendAdapter for the card's class and lays out one
 * row. The helpers group(), impressions() and page() supply the objects that the binders and
 * configs ask for. texts() then collects the visible strings, and ContentCardTest.openedDetail
 * checks what a tap opens. The order matters: TestApp.start must run with the cell before the card
 * is built, because the card comes from ContentCardTest.firstCard().
 */
package com.ss.android.buzz.feed.card.imagecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.TestApp;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.router.RouteIntent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.feed.card.textpollcard.BuzzTextPollCardBinder;
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig;
import com.ss.android.framework.retrofit.LegacyNetClient;
import com.ss.android.utils.ConfigHolder;
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder;
import com.ss.android.buzz.feed.card.BuzzActionBarStyle;
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary;
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary;
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.framework.FeedExtendAdapter;
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.buzz.photoviewer.PhotoViewerTest;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.page.BaseFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * The feed's card kinds: a stream cell from the server stand-in, bound by the binder that
 * BuzzFeedFragment registers for its kind in the feed adapter, shows its item; a tap opens its
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedCardKindsTest {
  /**
   * A fresh directory per test, holding the picture files that the picture-card test serves.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * One poll option as the stream sends it: its id, the label shown on the card, and its vote
   * count.
   */
  static JsonObject option(int id, String text, int count) {
    JsonObject option = new JsonObject();
    option.addProperty("id", id);
    option.addProperty("text", text);
    option.addProperty("count", count);
    return option;
  }

  static String data(int listStyle) {
    return ContentCardTest.streamData(cell(listStyle));
  }

  /**
   * One cell of cell_type 0 with group and item id 701, author 72 "Bea" and title "Card text".
   * Only list_style varies between the kinds. For style 64 a poll is added whose option counts, 3
   * and 1, add up to its total_count of 4.
   */
  public static JsonObject cell(int listStyle) {
    JsonObject author = new JsonObject();
    author.addProperty("author_id", 72);
    author.addProperty("name", "Bea");
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", 701);
    cell.addProperty("item_id", 701);
    cell.addProperty("list_style", listStyle);
    cell.addProperty("article_class", "Image");
    cell.addProperty("title", "Card text");
    cell.addProperty("behot_time", 1_700_000_000_000L);
    cell.add("author", author);
    if (listStyle == 64) {
      JsonArray options = new JsonArray();
      options.add(option(1, "cat", 3));
      options.add(option(2, "dog", 1));
      JsonObject poll = new JsonObject();
      poll.addProperty("id", 5);
      poll.addProperty("total_count", 4);
      poll.add("options", options);
      cell.add("vote_info", poll);
    }
    return cell;
  }

  /** The card view that the binder makes for the card, laid out in a feed list. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static View show(FragmentActivity activity, AbstractFeedCardBinder binder, Object card) {
    // The binder is registered under the card's runtime class, so the one item in the list is
    // bound by it. The raw casts allow any card object to be passed.
    FeedExtendAdapter adapter = new FeedExtendAdapter();
    adapter.registerBinder((Class) card.getClass(), binder);
    // The items are given as a mutable ArrayList that holds just this card.
    adapter.setItems(new ArrayList<>(Collections.singletonList(card)));
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    // A layout pass makes the list create and bind row 0. If nothing is bound, findViewByPosition
    // returns null and the assertNotNull fails.
    TestApp.layOut(list);
    View view = list.getLayoutManager().findViewByPosition(0);
    assertNotNull(view);
    return view;
  }

  /**
   * The impression group uses key "391", the category the configs below are given, with list type
   * 1 and no extra JSON.
   */
  public static ImpressionGroup group() {
    return new ImpressionGroup() {
      public String getKeyName() { return "391"; }
      public int getListType() { return 1; }
      public JSONObject getExtra() { return null; }
    };
  }

  /**
   * buildImpressionItem returns null, so impressions the binders report produce no records.
   */
  public static ImpressionManager<EventRecord> impressions() {
    return new ImpressionManager<EventRecord>(10) {
      public EventRecord buildImpressionItem(ImpressionGroup g, JSONArray items) { return null; }
    };
  }

  /**
   * The text card for list style 63. Its tertiary action bar config is set to English, the "391"
   * category, the V2 style, and a lifecycle owner and host page tied to this activity.
   */
  public static View textCard(FragmentActivity activity) throws Exception {
    BuzzActionBarPresenterTertiary config = new BuzzActionBarPresenterTertiary(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, "391",
        BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()), page(activity), null);
    return show(activity, new BuzzTextCardBinder(group(), impressions(), config, new EventParams("feed")),
        ContentCardTest.firstCard());
  }

  /** The feed page that hosts the cards (their link previews and audio panels bind to it). */
  public static class FeedPage extends BaseFragment {}

  /**
   * The page is added headless under the tag "feed", and commitNow attaches it before it is passed
   * to a presenter.
   */
  public static BaseFragment page(FragmentActivity activity) {
    BaseFragment page = new FeedPage();
    activity.getSupportFragmentManager().beginTransaction().add(page, "feed").commitNow();
    return page;
  }

  /** The texts that the card shows (of views not hidden, nor in a hidden group). */
  public static List<String> texts(View view, List<String> into) {
    // An invisible view ends the walk for its whole subtree, so a visible TextView inside a hidden
    // group is not counted. HomeFeedJobTest.texts, in contrast, reads hidden views too.
    if (view.getVisibility() != View.VISIBLE) {
      return into;
    }
    if (view instanceof TextView) {
      into.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), into);
      }
    }
    // Returns the same list it was given, so callers can pass a new list and use the result
    // directly.
    return into;
  }

  @Test
  public void theTextImageTextAndPollCardsShowTheirItem() throws Exception {
    // Each card kind gets its own app start and a new activity. Style 63 goes to the text binder,
    // 66 to the image-text binder, and 64 to the poll binder.
    TestApp.start(data(63));
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<String> text = texts(textCard(activity), new ArrayList<>());
    assertTrue(text.toString(), text.contains("Bea"));
    assertTrue(text.toString(), text.contains("Card text"));

    TestApp.start(data(66));
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    BuzzActionBarPresenterSecondary config = new BuzzActionBarPresenterSecondary(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, "391",
        BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()), page(activity), null);
    View imageText = show(activity, new BuzzImageTextCardBinder(group(), impressions(), config, new EventParams("feed")),
        ContentCardTest.firstCard());
    text = texts(imageText, new ArrayList<>());
    assertTrue(text.toString(), text.contains("Bea"));
    assertTrue(text.toString(), text.contains("Card text"));

    TestApp.start(data(64));
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    BuzzTextPollCardConfig poll = new BuzzTextPollCardConfig(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, "391",
        BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()), page(activity), null);
    // The poll binder also takes a LegacyNetClient and the config from the registered
    // ConfigHolder.
    View pollCard = show(activity, new BuzzTextPollCardBinder(group(), impressions(), poll, new EventParams("feed"),
        new LegacyNetClient(), ServiceRegistry.getFirst(ConfigHolder.class).getConfig()), ContentCardTest.firstCard());
    text = texts(pollCard, new ArrayList<>());
    assertTrue(text.toString(), text.contains("Bea"));
    assertTrue(text.toString(), text.contains("Card text"));
    // Both option labels from vote_info appear, so the poll's options were bound and not only the
    // card's head.
    assertTrue(text.toString(), text.contains("cat") && text.contains("dog"));
  }

  @Test
  public void aTapOnTheCardOpensItsDetail() throws Exception {
    TestApp.start(data(63));
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    RouteIntent detail = ContentCardTest.openedDetail(textCard(activity));
    // The group id is read with a default of 0, so an intent missing the extra fails against the
    // cell's 701.
    assertEquals(701L, detail.intent.getLongExtra("group_id", 0));
  }

  /** A post still uploading is not interactive: a tap opens no detail. */
  @Test
  public void aTapOnAnUploadingPostOpensNothing() throws Exception {
    // article_status 0 marks the post as still uploading, per the test's comment.
    JsonObject uploading = cell(63);
    uploading.addProperty("article_status", 0);
    TestApp.start(ContentCardTest.streamData(uploading));
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    View card = textCard(activity);
    // openedDetail throws an AssertionError when the tap opens nothing, so the expected throw is
    // the passing case.
    assertThrows(AssertionError.class, () -> ContentCardTest.openedDetail(card));
  }

  /** A picture card asks the server for its pictures at the urls the stream gives. */
  @Test
  public void aPictureCardRequestsItsPicturesFromTheirUrls() throws Exception {
    // The server is started with empty data first, only to get the base URL that the image URLs
    // are built on.
    String base = ApiServer.start("{}").url();
    JsonArray media = new JsonArray();
    JsonArray images = new JsonArray();
    // Three 60 by 40 PNG files, card1 to card3, are served, and each file's entry is added to the
    // media array as well as to image_list.
    for (int i = 1; i <= 3; i++) {
      images.add(PhotoViewerTest.served(folder.getRoot(), "card" + i + ".png", 60, 40, base, media));
    }
    JsonObject cell = cell(40);
    cell.add("image_list", images);
    JsonObject data = JsonParser.parseString(ContentCardTest.streamData(cell)).getAsJsonObject();
    data.add("media", media);
    // AppInitializer.init runs on the app started with this data before the card is shown.
    AppInitializer.init(TestApp.start(data.toString()));
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    BuzzShareActionBarPresenter config = new BuzzShareActionBarPresenter(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, "391",
        BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()), page(activity), null);
    show(activity, new BuzzImageCardBinder(group(), impressions(), config, new EventParams("feed")), ContentCardTest.firstCard());
    // Each check idles the main looper for 20 ms and then looks for GET requests for card1.png and
    // card3.png, for up to 500.
    TestApp.await(500, () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      return ApiServer.get().requests().containsAll(Arrays.asList("GET /media/card1.png", "GET /media/card3.png"));
    });
  }
}
