package com.ss.android.buzz.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.mine.BuzzSettingActivity;
import com.ss.android.utils.app.LocaleManager;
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
    BuzzSettingActivity activity = Robolectric.buildActivity(BuzzSettingActivity.class).setup().get();
    activity.findViewById(R.id.setting_language).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Fragment settings = activity.getSupportFragmentManager().getFragments().get(0);
    DialogFragment dialog =
        (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("select_language3");
    RecyclerView list = dialog.requireView().findViewById(R.id.language_layout);
    TestApp.layOut(list);
    View tamil = null;
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView name = row.findViewById(R.id.display_text_sub_view);
      if (name != null && "Tamil".contentEquals(name.getText())) {
        tamil = row;
      }
    }
    tamil.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(new Locale("ta", "IN"), LocaleManager.getInstance().getCurrentLocale());
    assertEquals("ta_IN",
        LocaleManager.getInstance().getPreferences(app).getString("internal_language", ""));
    assertNull(settings.getChildFragmentManager().findFragmentByTag("select_language3"));
  }
}
