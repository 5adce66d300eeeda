package com.ss.android.buzz.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonObject;
import com.ss.android.application.article.startup.FollowManager;
import com.ss.android.buzz.feed.component.follow.FollowModel;
import com.ss.android.buzz.feed.component.follow.FollowView;
import com.ss.android.buzz.feed.component.follow.presenter.FollowUserPresenter;
import com.ss.android.framework.statistic.event2.EventParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Follow: a user's follow button follows and unfollows them on the server stand-in, whose store
 * keeps the state and the followers count. (The start's ShutdownTask ArticleBootstrapTask readies
 * the follow manager on a network thread: the test waits for it.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FollowJobTest {

  private static JsonObject user() {
    return ApiServer.get().store().find("users", "id", "7");
  }

  /** The follow button's presenter, as a card builds it, showing the model. */
  private static FollowUserPresenter button(Application app, FollowView view, FollowModel model)
      throws InterruptedException {
    TestApp.await(2000, () -> FollowManager.getInstance().responseProvider != null);
    FollowUserPresenter presenter = (FollowUserPresenter) ServiceRegistry.getFirst(FollowActionHandler.class)
        .buildCard(view, new EventParams("follow"), 0, false, null);
    presenter.onModelChanged(model);
    return presenter;
  }

  @Test
  public void followAndUnfollowReachTheStore() throws Exception {
    Application app = TestApp.start("{\"users\": [{\"id\": 7, \"name\": \"Ann\", \"followers_count\": 3}]}");
    FollowModel model = new FollowModel(false, 7, "Ann");
    FollowUserPresenter presenter = button(app, new FollowView(app), model);

    FollowUserPresenter.Companion.performFollow(presenter);
    TestApp.await(1000, () -> model.getFollowing());
    assertTrue(user().get("is_following").getAsBoolean());
    assertEquals(4, user().get("followers_count").getAsInt());

    FollowUserPresenter.Companion.performFollow(presenter);
    TestApp.await(1000, () -> !model.getFollowing());
    assertFalse(user().get("is_following").getAsBoolean());
    assertEquals(3, user().get("followers_count").getAsInt());
  }

  @Test
  public void aFollowTheServerRefusesLeavesTheButtonUnfollowed() throws Exception {
    Application app = TestApp.start("{\"users\": []}");
    FollowView view = new FollowView(app);
    FollowModel model = new FollowModel(false, 8, "Nobody");
    FollowUserPresenter presenter = button(app, view, model);

    FollowUserPresenter.Companion.performFollow(presenter);
    // 3 is the loading state the button shows while the request runs
    TestApp.await(1000, () -> view.getFollowStatus() != 3);
    assertEquals(5, view.getFollowStatus());
    assertFalse(model.getFollowing());
  }
}
