/*
 * Exposes four MutableLiveData holders that observers read and post to: language state, setting
 * locale, selection config and selection event.
 */
package com.ss.android.buzz.selectlanguage;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.framework.locale.SettingLocaleEntity;

public interface LanguageViewModelContract {
    MutableLiveData<LanguageState> getLanguageState();

    MutableLiveData<SettingLocaleEntity> getSettingLocale();

    MutableLiveData<LanguageSelectionConfig> getDialogState();

    MutableLiveData<LanguageSelectionEvent> getMenuState();
}
