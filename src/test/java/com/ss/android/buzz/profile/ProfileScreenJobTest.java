/*
 * Exercises the native profile activity against one stored user, Bob (id 9, 12 followers, 3
 * following, 4 posts). Each test starts the app with DATA, sometimes adding a "streams" map keyed
 * by category. It opens the profile through ProfileNavigator or ProfileFragmentService, replays
 * the recorded start intent into a Robolectric activity, and polls until the asynchronous load has
 * bound the views. Signed in as user 7, Bob's page is another user's profile, with two tabs and a
 * follow button. Signed in as 9, it is the own profile, with the edit button and one tab.
 */
package com.ss.android.buzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.framework.FeedExtendAdapter;
import com.ss.android.application.app.nativeprofile.navigation.ProfileNavigator;
import com.ss.android.buzz.profile.fragment.ProfileFragmentService;
import com.ss.android.framework.statistic.event2.EventParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import java.util.List;
import server.ApiServer;

/**
 * Profile: a user's avatar opens the profile screen, which shows the stand-in's user (name, counts)
 * and the tabs; its follow button follows the user in the store. The own profile (the user search's
 * guidance button) shows the edit button and the saved tab.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileScreenJobTest {
  /**
   * The avatar URL is built from the ApiServer.PROPERTY system property, so the image request goes
   * to the same server as the API calls.
   */
  private static final String DATA = "{\"users\": [{\"id\": 9, \"name\": \"Bob\","
      + " \"avatar_url\": \"" + System.getProperty(ApiServer.PROPERTY) + "/media/bob.png\", \"followers_count\": 12,"
      + " \"following_count\": 3, \"posts_count\": 4}]}";

  /**
   * Casts without checking, so callers first check that the view exists where it may not be
   * inflated yet.
   */
  private static String text(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  @Test
  public void anAvatarOpensTheUsersProfileAndItsFollowButtonFollows() throws Exception {
    // signed in as another user (7)
    Application app = TestApp.start(TestApp.withAccount(DATA, 7));
    // Signing in with TestApp's credentials attaches account 7 set up by withAccount, so Bob's
    // profile is another user's.
    TestApp.signIn(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), TestApp.PHONE, TestApp.CODE);
    Bundle extras = new Bundle();
    extras.putLong("user_id", 9L);
    // The navigator records a start on the app whose intent carries the user_id extra into the
    // activity built next.
    new ProfileNavigator().navigate(app, extras, new EventParams("avatar"));
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzNativeProfileActivity.class.getName(), opened.getComponent().getClassName());

    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class, opened).setup().get();
    // Profile data arrives asynchronously; the name reading "Bob" shows the header has been bound
    // before the counts are checked.
    TestApp.await(2000, () -> page.findViewById(R.id.tv_profile_name) != null
        && "Bob".equals(text(page, R.id.tv_profile_name)));
    assertEquals("12", text(page, R.id.tv_profile_followers));
    assertEquals("3", text(page, R.id.tv_profile_following));
    // another user's page: the post and album tabs
    assertEquals(2, ((ViewPager) page.findViewById(R.id.profile_viewpager)).getAdapter().getCount());

    // Following writes to the store asynchronously, so wait until Bob's is_following is present
    // and true.
    page.findViewById(R.id.btn_follow).performClick();
    TestApp.await(2000, () -> ApiServer.get().store().find("users", "id", "9").get("is_following") != null
        && ApiServer.get().store().find("users", "id", "9").get("is_following").getAsBoolean());
    // The store's follower count goes from 12 to 13 with the follow.
    assertEquals(13, ApiServer.get().store().find("users", "id", "9").get("followers_count").getAsInt());
  }

  /** The post tab lists the user's posts, the stand-in's stream of the profile's post category (486). */
  @Test
  public void anotherUsersProfileListsTheirPostsInThePostTab() throws Exception {
    // Starts from the same DATA and adds the posts under stream key "486", which the method
    // comment ties to the profile's post category.
    JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
    JsonArray posts = new JsonArray();
    // A single card from FeedCardKindsTest.cell(63); the assertion below expects its group id,
    // 701.
    posts.add(FeedCardKindsTest.cell(63));
    JsonObject streams = new JsonObject();
    streams.add("486", posts);
    data.add("streams", streams);
    Application app = TestApp.start(data.toString());
    Bundle extras = new Bundle();
    extras.putLong("user_id", 9L);
    new ProfileNavigator().navigate(app, extras, new EventParams("avatar"));
    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    TestApp.await(2000, () -> {
      // Lays the whole window out on each poll so the tab's list binds its items; the list may not
      // exist yet on early polls, hence the null checks.
      TestApp.layOut(page.getWindow().getDecorView());
      RecyclerView list = page.findViewById(R.id.article_list);
      return list != null && list.getAdapter() != null
          && !((FeedExtendAdapter) list.getAdapter()).getContentItems().isEmpty();
    });
    RecyclerView list = page.findViewById(R.id.article_list);
    Object post = ((FeedExtendAdapter) list.getAdapter()).getContentItems().get(0);
    assertEquals(701L, ((ArticleCardData) post).getGroupId());
  }

  /**
   * The gallery tab lists the user's pictures: the stand-in's stream of the profile's album
   * category (556), one cell per image of each post (the album parser's "group_item" ids).
   */
  @Test
  public void anotherUsersProfileListsTheirPicturesInTheGalleryTab() throws Exception {
    JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
    // Gives one post two images, a and b; the album items come back as the group id plus the image
    // index, "701_0" and "701_1".
    JsonObject post = FeedCardKindsTest.cell(63);
    JsonArray images = new JsonArray();
    for (String name : new String[] {"a", "b"}) {
      JsonObject url = new JsonObject();
      url.addProperty("url", System.getProperty(ApiServer.PROPERTY) + "/media/" + name + ".png");
      JsonArray urls = new JsonArray();
      urls.add(url);
      JsonObject image = new JsonObject();
      image.add("url_list", urls);
      images.add(image);
    }
    post.add("image_list", images);
    JsonArray album = new JsonArray();
    album.add(post);
    JsonObject streams = new JsonObject();
    streams.add("556", album);
    data.add("streams", streams);
    Application app = TestApp.start(data.toString());
    Bundle extras = new Bundle();
    extras.putLong("user_id", 9L);
    new ProfileNavigator().navigate(app, extras, new EventParams("avatar"));
    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // The tabs exist only after the pager is found; the second tab is the gallery.
    TestApp.await(2000, () -> page.findViewById(R.id.profile_viewpager) != null);
    ((ViewPager) page.findViewById(R.id.profile_viewpager)).setCurrentItem(1);
    // Waits for exactly two cells, one per image of the single post.
    TestApp.await(2000, () -> {
      TestApp.layOut(page.getWindow().getDecorView());
      RecyclerView list = page.findViewById(R.id.feed_list);
      return list != null && list.getAdapter() != null
          && ((FeedExtendAdapter) list.getAdapter()).getContentItems().size() == 2;
    });
    RecyclerView list = page.findViewById(R.id.feed_list);
    List<?> pictures = ((FeedExtendAdapter) list.getAdapter()).getContentItems();
    assertEquals("701_0", ((BuzzProfileAlbumItem) pictures.get(0)).getAlbumId());
    assertEquals("701_1", ((BuzzProfileAlbumItem) pictures.get(1)).getAlbumId());
  }

  @Test
  public void theGuidanceButtonOpensTheOwnProfileWithItsEditButton() throws Exception {
    // Signed in as 9, Bob's profile is the user's own.
    Application app = TestApp.start(TestApp.withAccount(DATA, 9));
    TestApp.signIn(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), TestApp.PHONE, TestApp.CODE);
    // openProfile takes only the app and opens the signed-in user's own profile, here Bob's.
    ServiceRegistry.getFirst(ProfileFragmentService.class).openProfile(app);
    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    TestApp.await(2000, () -> page.findViewById(R.id.tv_profile_name) != null
        && "Bob".equals(text(page, R.id.tv_profile_name)));
    assertEquals(View.VISIBLE, page.findViewById(R.id.btn_profile_edit).getVisibility());
    // the own page: only the saved tab
    assertEquals(1, ((ViewPager) page.findViewById(R.id.profile_viewpager)).getAdapter().getCount());
  }
}
