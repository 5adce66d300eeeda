/*
 * Loads profiles through the first registered BuzzProfileDataSource with a callback that keeps
 * either the profile or the exception. User 7 from the store must come back with its name, id and
 * following flag. User 8, absent from the store, must reach onError.
 */
package com.ss.android.buzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.profile.data.BuzzProfile;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Profile: a user's profile loads from the server stand-in; an unknown user is an error. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileLoadJobTest {

  /** Loads the user's profile through the profile data source; the callback's result. */
  private static Object load(long userId) throws Exception {
    // One slot holds either outcome, so the caller tells success from failure by the object's
    // type.
    AtomicReference<Object> result = new AtomicReference<>();
    BuzzProfileDataSource.LoadCallback callback = new BuzzProfileDataSource.LoadCallback() {
      @Override
      public void onSuccess(BuzzProfile profile) {
        result.set(profile);
      }

      @Override
      public void onError(Exception e) {
        result.set(e);
      }
    };
    // a load is refused while the previous one is still finishing
    AtomicBoolean started = new AtomicBoolean();
    // loadUserProfile returns false when it refuses to start, so it is retried on each poll until
    // it returns true, then no longer called, so only one load runs.
    TestApp.await(1000, () -> {
      if (!started.get()) {
        started.set(ServiceRegistry.getFirst(BuzzProfileDataSource.class).loadUserProfile(userId, callback));
      }
      return started.get();
    });
    // The callback fires asynchronously; poll up to 1000 ms for either outcome.
    TestApp.await(1000, () -> result.get() != null);
    return result.get();
  }

  @Test
  public void aUsersProfileLoadsAndAnUnknownOneFails() throws Exception {
    TestApp.start("{\"users\": [{\"id\": 7, \"name\": \"Ann\", \"is_following\": true}]}");
    BuzzProfile profile = (BuzzProfile) load(7);
    assertEquals("Ann", profile.getName());
    assertEquals(7L, (long) profile.getUserId());
    assertTrue(profile.isFollowing());

    assertTrue(load(8) instanceof Exception);
  }
}
