package com.ss.android.buzz.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.mine.BuzzSettingActivity;
import com.ss.android.framework.locale.LocaleChangeListener;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.LocaleManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The settings page's language picker: a language picked in its dialog becomes the app's locale. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LanguagePickerTest {

  @Test
  public void aPickedLanguageBecomesTheAppLocale() {
    Application app = TestApp.start("{}");
    Fragment settings = pick(Robolectric.buildActivity(BuzzSettingActivity.class).setup().get(), "Tamil");
    assertEquals(new Locale("ta", "IN"), LocaleManager.getInstance().getCurrentLocale());
    assertEquals("ta_IN",
        LocaleManager.getInstance().getPreferences(app).getString("internal_language", ""));
    assertNull(settings.getChildFragmentManager().findFragmentByTag("select_language3"));
  }

  @Test
  public void pickingTheCurrentLanguageAgainSwitchesNothing() {
    TestApp.start("{}");
    BuzzSettingActivity activity = Robolectric.buildActivity(BuzzSettingActivity.class).setup().get();
    pick(activity, "Telugu");
    List<Locale> switched = new ArrayList<>();
    LocaleChangeListener listener = switched::add;
    AppLocaleManager.getInstance().localeChangeListeners.add(listener);
    try {
      pick(activity, "Telugu");
    } finally {
      AppLocaleManager.getInstance().localeChangeListeners.remove(listener);
    }
    assertTrue(switched.isEmpty());
    assertEquals(new Locale("te", "IN"), LocaleManager.getInstance().getCurrentLocale());
  }

  /** Opens the language dialog from the settings page's row and taps the named language. */
  private static Fragment pick(BuzzSettingActivity activity, String language) {
    activity.findViewById(R.id.setting_language).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment settings = activity.getSupportFragmentManager().getFragments().get(0);
    DialogFragment dialog =
        (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("select_language3");
    RecyclerView list = dialog.requireView().findViewById(R.id.language_layout);
    TestApp.layOut(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.display_text_sub_view);
      if (name != null && language.contentEquals(name.getText())) {
        list.getChildAt(i).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    return settings;
  }
}
