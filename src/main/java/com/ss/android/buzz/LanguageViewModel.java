package com.ss.android.buzz;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

import com.ss.android.buzz.selectlanguage.LanguageSelectionConfig;
import com.ss.android.buzz.selectlanguage.LanguageSelectionEvent;
import com.ss.android.buzz.selectlanguage.LanguageState;
import com.ss.android.buzz.selectlanguage.LanguageViewModelContract;
import com.ss.android.framework.locale.SettingLocaleEntity;

/**
 * The four p fields are public and non-final, so each getter returns whatever instance the field
 * holds at call time.
 */
public final class LanguageViewModel extends w implements LanguageViewModelContract {
    public p<LanguageSelectionEvent> menuState;
    public p<LanguageState> languageState;
    public p<LanguageSelectionConfig> dialogState;
    public p<SettingLocaleEntity> settingLocale;

    /**
     * Each field gets its own new p, so no two states share an instance.
     */
    public LanguageViewModel() {
        super();
        menuState = new p();
        languageState = new p();
        dialogState = new p();
        settingLocale = new p();
    }

    @Override public p<LanguageSelectionEvent> getMenuState() {
        return menuState;
    }

    @Override public p<LanguageState> getLanguageState() {
        return languageState;
    }

    @Override public p<LanguageSelectionConfig> getDialogState() {
        return dialogState;
    }

    @Override public p<SettingLocaleEntity> getSettingLocale() {
        return settingLocale;
    }
}
