/*
 * Checks where a URL opened as an ACTION_VIEW intent on AdsAppActivity leads, by reading the
 * activity that AdsAppActivity starts next. A known scheme path names its screen and passes its
 * query parameters as extras, a search URL opens the search screen whose general tab loads
 * results, and a path with no screen falls back to the main screen. Each test starts its own app
 * through TestApp before calling open, and open lets the startup's delayed work run before the
 * activity is built.
 */
package com.ss.android.application.app.schema;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.privacy.ui.digitalwellbeing.BuzzDigitalWellbeingActivity;
import androidx.fragment.app.Fragment;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.search.BuzzGeneralSearchFeedFragment;
import com.ss.android.buzz.feed.search.GeneralSearchJobTest;
import com.ss.android.buzz.search.BuzzSearchActivity;
import com.ss.android.buzz.search.BuzzSearchFragment;
import com.ss.android.buzz.search.SearchFeedFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/** Deep links: a scheme url opened by intent goes through SchemeUrlOpener and the router. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeepLinkTest {

  /**
   * Returns the intent AdsAppActivity started for the url, or null if it started none, in which
   * case the caller's getComponent call throws.
   */
  private static Intent open(Application app, String url) {
    // the start's delayed tasks (the app's init callback among them) run first
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    // setup drives the activity through create, start and resume, so it handles its view intent
    // within this call and any start it makes is recorded on the application's shadow.
    Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
    // getNextStartedActivity also takes the intent off the recorded queue, so a second call would
    // return the start after it.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void aSchemeUrlOpensTheScreenItNamesWithItsParams() {
    Application app = TestApp.start();
    // The query's group_id arrives as a long extra: "group_id=42" gives 42, while the -1 default
    // below would show a missing extra.
    Intent next = open(app, "snssdk1342://buzz/setting/digitalwellbeing?group_id=42");
    assertEquals(BuzzDigitalWellbeingActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(42L, next.getLongExtra("group_id", -1L));
  }

  @Test
  public void aSearchUrlOpensTheSearchScreenWithItsWordsResults() throws Exception {
    try {
      Application app = TestApp.start(GeneralSearchJobTest.data().toString());
      // Polls for up to 2000 ms until the search flag's value is true, so the URL is opened only
      // after the fetched config has arrived.
      TestApp.await(2000, BuzzModelConfig.buzzSearchGeneral::getValue);
      Intent next = open(app, "snssdk1342://search?query=cricket");
      assertEquals(BuzzSearchActivity.class.getName(), next.getComponent().getClassName());
      BuzzSearchActivity activity = Robolectric.buildActivity(BuzzSearchActivity.class, next).setup().get();
      BuzzSearchFragment page = (BuzzSearchFragment)
          activity.getSupportFragmentManager().findFragmentByTag("search_fragment");
      // Idling the main looper lets the search fragment attach its child fragments before they are
      // searched.
      ShadowLooper.idleMainLooper();
      // The Optional's get throws NoSuchElementException if no child is a SearchFeedFragment.
      Fragment tab = page.getChildFragmentManager().getFragments().stream()
          .filter(f -> f instanceof SearchFeedFragment).findFirst().get();
      BuzzGeneralSearchFeedFragment general =
          (BuzzGeneralSearchFeedFragment) tab.getChildFragmentManager().findFragmentByTag("fragment");
      // At least three items must be loaded because index 2 is read next, and its item id 601
      // comes from GeneralSearchJobTest's data.
      TestApp.await(2000, () -> general.getAdapter() != null && general.getAdapter().getContentItems().size() >= 3);
      assertEquals(601L, ((ArticleCardData) general.getAdapter().getContentItems().get(2)).getItemId());
    } finally {
      // Runs in finally, so end follows the data's start even when an await or assertion fails.
      GeneralSearchJobTest.end();
    }
  }

  @Test
  public void anUnknownUrlFallsBackToTheMainScreen() {
    Application app = TestApp.start();
    Intent next = open(app, "sslocal://no_such_page");
    assertEquals(BuzzMainActivity.class.getName(), next.getComponent().getClassName());
  }
}
