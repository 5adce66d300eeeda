package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.account.BuzzSignInHintDialog;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher on a fresh install: the language picked on the first start, the app's restart
 * asks no more, and the home tab's popular category lists the stand-in's stream without a pull, its
 * footer in one state.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeTabJobTest {
  @Test
  public void afterTheFirstLanguagePickThePopularCategoryListsTheStream() throws Exception {
    PopularFeedFragment page = HomeFeedJobTest.open(FeedStreamTest.data(3));
    assertNull(page.requireActivity().getSupportFragmentManager().findFragmentByTag("select_language"));
    View root = page.getView();
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));
    assertEquals(1, HomeFeedJobTest.streamRequests().size());
    // the footer shows one of its states: loading, retry, more or no more
    View footer = (View) root.findViewById(R.id.ss_retry).getParent();
    int shown = 0;
    for (int id : new int[] {R.id.ss_alt_view, R.id.ss_retry, R.id.ss_more, R.id.ss_no_more}) {
      if (footer.findViewById(id).getVisibility() == View.VISIBLE) shown++;
    }
    assertEquals(1, shown);
    // the cards' heads bind their follow buttons: a signed-out user is not asked to sign in
    for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof BuzzSignInHintDialog);
  }
}
