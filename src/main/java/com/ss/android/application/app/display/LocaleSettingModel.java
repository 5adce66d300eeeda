/*
 * Persists locale settings in a store named locale_model and serves them through LocaleStore. It
 * keeps the available locales, the locales offered in the language select alert, two integer alert
 * flags, and a timestamp exposed as the last-updated time. saveLocales writes any non-null
 * arguments in one bulk edit and then passes the current locales list to LocaleManager. isEnabled
 * decides from the two alert flags whether the language select alert applies.
 */
package com.ss.android.application.app.display;

import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore;
import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.locale.SettingLocaleEntity;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.utils.app.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public final class LocaleSettingModel extends PreferenceStore implements LocaleStore{
    public ObjectProperty<List<SettingLocaleEntity>> locales = new ObjectProperty<>("locales", new ArrayList<>(), new Lazy() {
        @Override
        public final Object create() {
            return new TypeToken<List<SettingLocaleEntity>>() {
            };
        }
    });
    public ObjectProperty<List<SettingLocaleEntity>> alertAvailableLocales = new ObjectProperty<>("alert_available_locales", new ArrayList<>(), new Lazy() {
        @Override
        public final Object create() {
            return new TypeToken<List<SettingLocaleEntity>>() {
            };
        }
    });
    public IntProperty showLanguageSelectAlert;
    public IntProperty hasShownLanguageSelectAlert;
    public LongProperty clientTimeFix;

    public LocaleSettingModel() {
        showLanguageSelectAlert = new IntProperty("show_language_select_alert", 0);
        hasShownLanguageSelectAlert = new IntProperty("has_shown_language_select_alert", 0);
        clientTimeFix = new LongProperty("client_time_fix", 0L);
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName(){
        return "locale_model";
    }

    @Override
    public final void onMigrate(int version){}

    @Override
    public final List<SettingLocaleEntity> getLocales() {
        // locales is assigned in its initializer, so the null branch applies only if the field is
        // later set to null.
        return locales != null ? this.locales.getValue() : null;
    }

    @Override
    public final long getLastUpdated() {
        // The last-updated time lives in the client_time_fix property, which defaults to 0L.
        return clientTimeFix.getTypedValue();
    }
    @Override
    public final void setLastUpdated(long timeStamp) {
        clientTimeFix.setValue(timeStamp);
    }

    @Override
    public final void saveLocales(final List<SettingLocaleEntity> localeModel, final Integer showLanguageSelectAlert, final List<SettingLocaleEntity> languageSelectAlertModel) {
        bulk(new BulkAction() {
            @Override
            public final void run(BulkEdit edit) {
                if (localeModel != null) {
                    (LocaleSettingModel.this.locales).addToBulk(localeModel, edit);
                }
                if (showLanguageSelectAlert != null) {
                    (LocaleSettingModel.this.showLanguageSelectAlert).addToBulk(showLanguageSelectAlert, edit);
                }
                if (languageSelectAlertModel != null) {
                    (LocaleSettingModel.this.alertAvailableLocales).addToBulk(languageSelectAlertModel, edit);
                }
            }
        });
        // Called even when localeModel is null, in which case LocaleManager receives whatever list
        // locales currently holds.
        LocaleManager.getInstance().updateLocales(this.locales.getValue());
    }

    @Override
    public final boolean isEnabled() {

        // True only when the alert has not been shown and the show flag is 1. For example, shown=0
        // and show=1 gives true, while shown=1 gives false whatever the show flag is.
        Integer showlanguage = hasShownLanguageSelectAlert.getTypedValue();
        return showlanguage == 0 && showLanguageSelectAlert.getTypedValue() == 1;
    }
}
