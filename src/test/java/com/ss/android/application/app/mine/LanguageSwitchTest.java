package com.ss.android.application.app.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import com.ss.android.utils.app.LocaleManager;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Choosing a language: the locale manager takes it and keeps it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LanguageSwitchTest {

  @Test
  public void choosingALanguageChangesTheAppLocale() {
    Application app = TestApp.start("{}");
    Locale hindi = new Locale("hi", "IN");
    LocaleUpdater.INSTANCE.setLocale(app, hindi, true);
    assertEquals(hindi, LocaleManager.getInstance().getCurrentLocale());
    assertEquals("hi_IN", LocaleManager.getInstance().getPreferences(app).getString("internal_language", ""));
  }
}
