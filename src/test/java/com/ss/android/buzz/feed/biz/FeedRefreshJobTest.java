/*
 * Two tests run the home feed through the app's main screen, with HomeFeedJobTest doing the launch
 * and the list reading. The first test fills the feed, queues a 500 failure for the stream path in
 * the server store, tears the screen down, and relaunches. It expects a failure toast while the
 * earlier stories stay listed. The second test serves an empty stream and, after about two seconds
 * of looper turns, counts exactly one stream request.
 */
package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * The home feed's refresh rules: a reopened app answers its first refresh from the feed's cache
 * and keeps it when the network fails; an empty answer is not asked for again without end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedRefreshJobTest {
  @Test
  public void aReopenedFeedShowsItsCacheWhenTheNetworkFails() throws Exception {
    // Twenty stories make "Story 19" the newest one, which the wait below uses as its sign that
    // the list is filled.
    Application app = TestApp.start(FeedStreamTest.data(20));
    ActivityController<BuzzMainActivity> first = HomeFeedJobTest.mainScreen(app);
    View list = HomeFeedJobTest.popular(first.get()).getView();
    TestApp.await(2000, () -> HomeFeedJobTest.shown(list, 1920).contains("Story 19"));
    JsonObject failure = new JsonObject();
    failure.addProperty("path", "/api/2/stream");
    failure.addProperty("status", 500);
    // The store is changed while holding the server's lock, as the other tests here do when
    // editing it.
    synchronized (ApiServer.get()) {
      ApiServer.get().store().list("failures").add(failure);
    }
    // The first screen goes through pause, stop and destroy before the second launch, so what the
    // relaunch shows comes from a new activity.
    first.pause().stop().destroy();

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // A plain launch from the launcher intent, without mainScreen, because the language was
    // already picked on the first start.
    BuzzMainActivity again = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    View reopened = HomeFeedJobTest.popular(again).getView();
    TestApp.await(2000, () -> "Refresh failed, try again".equals(ShadowToast.getTextOfLatestToast()));
    // The failed refresh leaves the earlier stories in the list.
    assertTrue(HomeFeedJobTest.shown(reopened, 1920).containsAll(Arrays.asList("Story 19", "Story 18")));
  }

  @Test
  public void anEmptyAnswerIsAskedForOnceThenTheListRests() throws Exception {
    HomeFeedJobTest.open(FeedStreamTest.data(0));
    TestApp.await(2000, () -> !HomeFeedJobTest.streamRequests().isEmpty());
    // 200 rounds of idling plus a 10 ms sleep give any repeated request about two seconds to show
    // up before the count is checked.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(1, HomeFeedJobTest.streamRequests().size());
  }
}
