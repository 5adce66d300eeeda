package com.ss.android.application.app.guide;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * Supplies the type token for the stored ModifyUserInfo value.
 */
public final class ProfileDialogFactory extends PreferenceStore.Lazy {

  /**
   * The settings argument is not stored.
   */
  public ProfileDialogFactory(GuideSettings setting) {
  }

  /**
   * Returns a new token on every call.
   */
  @Override
  public final Object create() {
    return new ProfileDialogTypeToken(this);
  }

}
