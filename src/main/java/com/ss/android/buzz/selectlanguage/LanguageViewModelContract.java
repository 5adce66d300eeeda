package com.ss.android.buzz.selectlanguage;

import androidx.lifecycle.p;

import com.ss.android.framework.locale.SettingLocaleEntity;

/**
 * Four getters, each returning a p over a different state type.
 */
public interface LanguageViewModelContract {
    p<LanguageState> getLanguageState();

    p<SettingLocaleEntity> getSettingLocale();

    p<LanguageSelectionConfig> getDialogState();

    p<LanguageSelectionEvent> getMenuState();
}
