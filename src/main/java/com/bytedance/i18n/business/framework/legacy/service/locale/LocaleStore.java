package com.bytedance.i18n.business.framework.legacy.service.locale;

import com.ss.android.framework.locale.SettingLocaleEntity;

import java.util.List;

/**
 * Stores the locale list and its last update time.
 */
public interface LocaleStore {

  long getLastUpdated();

  void setLastUpdated(long timestamp);

  /**
   * The version is a boxed Integer, so null can be passed; the empty store ignores every argument.
   */
  void saveLocales(List<SettingLocaleEntity> entries, Integer version,
      List<SettingLocaleEntity> langs);

  List<SettingLocaleEntity> getLocales();

  boolean isEnabled();
}
