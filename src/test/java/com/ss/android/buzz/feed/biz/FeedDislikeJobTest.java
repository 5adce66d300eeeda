/*
 * Lists three cards by one author, opens the first row's more panel, picks the dislike channel,
 * and clicks two reasons. It then waits until "Story 2" leaves the feed while "Story 1" and "Story
 * 0" remain. The feed runs in a DislikeJobTest.Host activity. Its dialogs are found through
 * ShadowDialog, with the main looper idled for a second after each click so every dialog or
 * removal can happen before the next step.
 */
package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.application.article.dislike.DislikeJobTest;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import com.ss.android.detailaction.BottomActionDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * A card disliked from its head's more panel leaves the feed: the dislike dialog posts the card's
 * FeedItemEvent and the feed's event subscriber removes the card, the others stay.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedDislikeJobTest {
  @Test
  public void aDislikedCardLeavesTheFeed() throws Exception {
    // the cards' author: a card head is bound (and its more button acts) only for a card with a user
    JsonArray cells = new JsonArray();
    // Makes cells 0 to 2, each with author 71, "Ann". The list then shows them newest first, so
    // "Story 2" is row 0.
    for (int i = 0; i < 3; i++) {
      JsonObject author = new JsonObject();
      author.addProperty("author_id", 71);
      author.addProperty("name", "Ann");
      JsonObject cell = FeedStreamTest.cell(i);
      cell.add("author", author);
      cells.add(cell);
    }
    JsonObject streams = new JsonObject();
    streams.add("391", cells);
    JsonObject data = new JsonObject();
    data.add("streams", streams);
    // The data holds only the "391" stream, the category the fragment is given below.
    HomeFeedJobTest.mainScreen(TestApp.start(data.toString()));
    new ArticleBootstrapTask().run();
    DislikeJobTest.Host page = Robolectric.buildActivity(DislikeJobTest.Host.class).setup().get();
    PopularFeedFragment feed = new PopularFeedFragment();
    Bundle args = new Bundle();
    args.putString("category", "391");
    feed.setArguments(args);
    page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
    View root = feed.getView();
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));

    // Row 0 is checked to be "Story 2" before the click, so the story expected to vanish is the
    // one whose panel was opened.
    View first = feed.getRecyclerView().getChildAt(0);
    List<String> firstTexts = new ArrayList<>();
    HomeFeedJobTest.texts(first, firstTexts);
    assertTrue(firstTexts.contains("Story 2"));
    first.findViewById(R.id.barrier_setting).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Dialog panel = null;
    // Keeps the last BottomActionDialog among the dialogs shown, which is the panel the click just
    // opened. If none was shown, panel stays null.
    for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
      if (shownDialog instanceof BottomActionDialog) panel = shownDialog;
    }
    DislikeJobTest.tapChannel(panel, 10);
    // After the channel tap, the newest dialog is the dislike dialog, whose recycler_list holds
    // the reasons.
    Dialog dialog = ShadowDialog.getLatestDialog();
    RecyclerView reasons = dialog.findViewById(R.id.recycler_list);
    // Reasons at adapter rows 1 and then 3 are clicked, with the looper idled after each so the
    // second click sees the state the first one left.
    reasons.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    reasons.getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // The assertion below only runs after Story 2 is gone, which checks that exactly one card
    // left.
    TestApp.await(2000, () -> !HomeFeedJobTest.shown(root, 1920).contains("Story 2"));
    assertTrue(HomeFeedJobTest.shown(root, 1920).containsAll(Arrays.asList("Story 1", "Story 0")));
  }
}
