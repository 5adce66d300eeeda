package com.ss.android.buzz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.profile.BuzzProfileDataSource;
import com.ss.android.buzz.profile.BuzzProfileRepository;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * The me tab asks a new user to sign in; the number and code of one of the store's
 * "accounts" sign in as its user, whose profile the tab then shows; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SignInJobTest {
  private static final String DATA = "{\"accounts\": [{\"mobile\": \"+91-9876543210\", \"code\": \"1234\","
      + " \"user_id\": 9}], \"users\": [{\"id\": 9, \"name\": \"Bob\", \"followers_count\": 12}]}";

  /** The main screen of a fresh install, its language picked and its me tab tapped: the sign-in sheet shows. */
  private static Activity meTab() {
    Application app = TestApp.start(DATA);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity main = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    TestApp.pickLanguage(main);
    Intent restart = shadowOf(app).getNextStartedActivity();
    if (restart != null) main = Robolectric.buildActivity(BuzzMainActivity.class, restart).setup().get();
    main.findViewById(R.id.buzz_tab_id_me).performClick();
    ShadowLooper.idleMainLooper();
    return main;
  }

  /** Whether a shown profile name of view's tree is name. */
  private static boolean showsName(View view, String name) {
    if (view.getVisibility() != View.VISIBLE) {
      return false;
    }
    if (view.getId() == R.id.tv_profile_name && name.contentEquals(((TextView) view).getText())) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (showsName(((ViewGroup) view).getChildAt(i), name)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void aWrongCodeIsRefusedAndTheStoresCodeSignsInAndTheMeTabShowsTheProfile() throws Exception {
    Activity main = meTab();
    assertFalse(TestApp.enterSignIn("9876543210", "4321"));
    assertFalse(ApiServer.get().store().root().has("account"));
    // the code screen, emptied, takes the right code
    assertTrue(TestApp.enterSignIn("9876543210", "1234"));
    assertEquals(9L, UserSessionManager.getInstance().getUserId());
    assertEquals("9", ApiServer.get().store().map("account").get("user_id").getAsString());
    // The sign-in tells every open profile page (earlier tests' too, never destroyed) to reload,
    // and the shared profile source runs one load at a time and drops the others: once it is idle,
    // the user pulls the page to refresh it.
    Field loading = BuzzProfileRepository.class.getDeclaredField("loadingFlag");
    loading.setAccessible(true);
    AtomicBoolean busy = (AtomicBoolean) loading.get(ServiceRegistry.getFirst(BuzzProfileDataSource.class));
    int[] idle = {0};
    TestApp.await(2000, () -> (idle[0] = busy.get() ? 0 : idle[0] + 1) >= 50);
    Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
    pull.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.profile_swipe_layout))).onRefresh();
    TestApp.await(2000, () -> {
      TestApp.layOut(main.getWindow().getDecorView());
      return showsName(main.getWindow().getDecorView(), "Bob");
    });
  }
}
