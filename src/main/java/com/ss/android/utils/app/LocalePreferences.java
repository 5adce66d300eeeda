/*
 * Persists the app's display-locale choices in the preference file named by getPrefName: a locale
 * string, an English-only flag and a list of second languages. The constructor creates a property
 * object for each one, with its key and default, and the shared INSTANCE is reached through
 * getInstance. Reads and writes pass through those properties. setEnglishDisplay also pushes the
 * resulting locale to AppLocaleManager, and getSecondLanguagesString turns the stored list into
 * one sorted line of text.
 */
package com.ss.android.utils.app;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LocalePreferences extends PreferenceStore {
   public final String englishKey = "KEY_APP_DISPLY_ENGLISH";
   public static com.ss.android.utils.app.LocalePreferences INSTANCE = new com.ss.android.utils.app.LocalePreferences();
   public final String localeKey = "KEY_APP_DISPLY_LOCALE";
   public final String secondLanguagesKey = "KEY_SECOND_LANGUAGES";
   public StringProperty localeSetting;

   public static com.ss.android.utils.app.LocalePreferences getInstance() {
      return INSTANCE;
   }

   public PreferenceStore.BooleanProperty englishSetting;

   public final List<String> getSecondLanguages() {
      return this.secondLanguagesSetting.getValue();
   }

   public PreferenceStore.ObjectProperty<List<String>> secondLanguagesSetting;

   public final boolean isEnglishDisplay() {
      return this.englishSetting.getTypedValue();
   }

   public LocalePreferences() {
      this.localeSetting = new StringProperty("KEY_APP_DISPLY_LOCALE", "");
      this.englishSetting = new BooleanProperty("KEY_APP_DISPLY_ENGLISH", Boolean.FALSE);
      // The lazy factory hands out a Gson TypeToken for List<String>, which carries the generic
      // element type that a plain Class cannot; the default value is an empty ArrayList.
      PreferenceStore.ObjectProperty<List<String>> secondLanguages = new PreferenceStore.ObjectProperty<List<String>>("KEY_SECOND_LANGUAGES", new ArrayList<String>(), new PreferenceStore.Lazy() {
         @Override
         public final Object create() {
            return new TypeToken<List<String>>() {
            };
         }
      });
      this.secondLanguagesSetting = secondLanguages;
   }

   // Sorted, comma-separated list; any failure yields an empty string.
   public final String getSecondLanguagesString() {
      String result = "";
      // Any exception while reading or sorting is swallowed, and result stays "".
      try {
         List<String> languages = this.getSecondLanguages();
         if (languages == null) {
            return "";
         }

         // Sorts the list returned by the property in place, so ["fr","de"] becomes "de,fr". An
         // empty list skips both the loop and the final append and gives "".
         Collections.sort(languages);
         int size = languages.size();
         StringBuilder builder = new StringBuilder();

         for (int index = 0; index < size - 1; ++index) {
            builder.append(languages.get(index));
            builder.append(",");
         }

         if (size >= 1) {
            builder.append(languages.get(size - 1));
         }

         result = builder.toString();
      } catch (Exception ignored) {
      }

      return result;
   }

   @Override
   public final String getPrefName() {
      return "locale_local_sp";
   }

   public final void setSecondLanguages(List<String> languages) {
      this.secondLanguagesSetting.setValue(languages);
   }

   public final void setEnglishDisplay(boolean english) {
      this.englishSetting.setValue(Boolean.valueOf(english));
      // The flag is stored before notifying. On true AppLocaleManager is told Locale.ENGLISH; on
      // false it is told whatever locale it reports itself.
      if (english) {
         AppLocaleManager.getInstance().notifyLocaleChanged(Locale.ENGLISH);
      } else {
         AppLocaleManager manager = AppLocaleManager.getInstance();
         AppLocaleManager localeSource = AppLocaleManager.getInstance();
         manager.notifyLocaleChanged(localeSource.getLocale());
      }

   }

   @Override
   public final void onMigrate(int version) {
   }

   @Override
   public final int getMigrationVersion() {
      // onMigrate has no body, so a migration call changes nothing here.
      return 0;
   }
}
