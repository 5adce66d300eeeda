package com.ss.android.buzz;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ss.android.buzz.selectlanguage.LanguageSelectionConfig;
import com.ss.android.buzz.selectlanguage.LanguageSelectionEvent;
import com.ss.android.buzz.selectlanguage.LanguageState;
import com.ss.android.buzz.selectlanguage.LanguageViewModelContract;
import com.ss.android.framework.locale.SettingLocaleEntity;

/**
 * The four MutableLiveData fields are public and non-final, so each getter returns whatever instance the field
 * holds at call time.
 */
public final class LanguageViewModel extends ViewModel implements LanguageViewModelContract {
    public MutableLiveData<LanguageSelectionEvent> menuState;
    public MutableLiveData<LanguageState> languageState;
    public MutableLiveData<LanguageSelectionConfig> dialogState;
    public MutableLiveData<SettingLocaleEntity> settingLocale;

    /**
     * Each field gets its own new MutableLiveData, so no two states share an instance.
     */
    public LanguageViewModel() {
        super();
        menuState = new MutableLiveData<>();
        languageState = new MutableLiveData<>();
        dialogState = new MutableLiveData<>();
        settingLocale = new MutableLiveData<>();
    }

    @Override public MutableLiveData<LanguageSelectionEvent> getMenuState() {
        return menuState;
    }

    @Override public MutableLiveData<LanguageState> getLanguageState() {
        return languageState;
    }

    @Override public MutableLiveData<LanguageSelectionConfig> getDialogState() {
        return dialogState;
    }

    @Override public MutableLiveData<SettingLocaleEntity> getSettingLocale() {
        return settingLocale;
    }
}
