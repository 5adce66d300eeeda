/*
 * Callback that receives the chosen SettingLocaleEntity together with a canRetry flag.
 */
package com.ss.android.buzz.selectlanguage;

import com.ss.android.framework.locale.SettingLocaleEntity;

public interface LocaleSettingListener {
    void onLocaleSelected(SettingLocaleEntity settingLocaleEntity, boolean canRetry);
}
