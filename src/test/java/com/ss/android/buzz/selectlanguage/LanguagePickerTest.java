/*
 * Starts the app with empty data and opens BuzzMainActivity from the package's launch intent.
 * Languages are picked through pick, which taps the language switch and finds the select_language2
 * dialog inside the fragment_tab_buzz_main fragment. It then clicks the row whose text matches.
 * The first test reads the result from LocaleManager and its preferences. The second picks the
 * same language twice, with a listener added to AppLocaleManager only around the second pick.
 */
package com.ss.android.buzz.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.framework.locale.LocaleChangeListener;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.LocaleManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The main screen's language picker: a language picked in its dialog becomes the app's locale. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LanguagePickerTest {

  @Test
  public void aPickedLanguageBecomesTheAppLocale() {
    Application app = TestApp.start("{}");
    pick(mainScreen(app), "Tamil");
    // Tamil comes out as ta_IN, both as the current locale and under the internal_language
    // preference.
    assertEquals(new Locale("ta", "IN"), LocaleManager.getInstance().getCurrentLocale());
    assertEquals("ta_IN",
        LocaleManager.getInstance().getPreferences(app).getString("internal_language", ""));
  }

  @Test
  public void pickingTheCurrentLanguageAgainSwitchesNothing() {
    BuzzMainActivity activity = mainScreen(TestApp.start("{}"));
    pick(activity, "Telugu");
    List<Locale> switched = new ArrayList<>();
    LocaleChangeListener listener = switched::add;
    // The listener is added only after the first pick, so only a switch made by the repeat pick is
    // recorded. Finally removes it again because the manager is a shared instance.
    AppLocaleManager.getInstance().localeChangeListeners.add(listener);
    try {
      pick(activity, "Telugu");
    } finally {
      AppLocaleManager.getInstance().localeChangeListeners.remove(listener);
    }
    assertTrue(switched.isEmpty());
    assertEquals(new Locale("te", "IN"), LocaleManager.getInstance().getCurrentLocale());
  }

  private static BuzzMainActivity mainScreen(Application app) {
    // The launch intent is the package's own, so the main activity starts as it would from the
    // launcher.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
  }

  /** Taps the title bar's language switch, then the named language in the dialog it opens. */
  private static void pick(BuzzMainActivity activity, String language) {
    activity.findViewById(R.id.language_switch).performClick();
    // Advances the main looper by one second so the dialog is shown before it is looked up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    DialogFragment dialog =
        (DialogFragment) main.getChildFragmentManager().findFragmentByTag("select_language2");
    RecyclerView list = dialog.requireView().findViewById(R.id.language_layout);
    TestApp.layOut(list);
    // Every row whose display_text_sub_view text equals the name is clicked; rows without that
    // view are skipped.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.display_text_sub_view);
      if (name != null && language.contentEquals(name.getText())) {
        list.getChildAt(i).performClick();
      }
    }
    // Two more seconds of looper time let the pick take effect before the caller asserts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }
}
