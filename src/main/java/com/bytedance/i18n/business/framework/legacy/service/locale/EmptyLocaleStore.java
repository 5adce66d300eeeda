/*
 * LocaleStore that keeps nothing: writes are discarded, reads return zero or an empty list, and
 * isEnabled reports false.
 */
package com.bytedance.i18n.business.framework.legacy.service.locale;

import com.ss.android.framework.locale.SettingLocaleEntity;

import java.util.ArrayList;
import java.util.List;

public final class EmptyLocaleStore implements LocaleStore {

  public final long getLastUpdated() {
    return 0;
  }

  /**
   * Discards the value, so getLastUpdated still returns 0 afterwards.
   */
  public final void setLastUpdated(long timestamp) {
  }

  public final void saveLocales(List<SettingLocaleEntity> entries, Integer version,
      List<SettingLocaleEntity> langs) {
  }

  public final List<SettingLocaleEntity> getLocales() {
    // Builds a new list on each call, so a caller that adds to it does not change later results.
    return new ArrayList();
  }

  public final boolean isEnabled() {
    return false;
  }
}
