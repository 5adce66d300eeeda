/*
 * Preference store named inviter_model that holds invite-related values as static typed
 * properties, all bound to the single INSTANCE; their defaults are empty strings, 0 and false.
 */
package com.ss.android.buzz.invite;

import com.ss.android.framework.migration.PreferenceStore;

public final class InviterModel extends PreferenceStore {
  /**
   * Must stay above the properties: they are built with INSTANCE.new, and static fields initialize
   * in textual order, so an INSTANCE declared later would still be null there.
   */
  public static final InviterModel INSTANCE = new InviterModel();
  public static final StringProperty inviterUid = INSTANCE.new StringProperty("inviter_user_id", "");
  public static final LongProperty inviteDialogShowTime = INSTANCE.new LongProperty("invite_dialog_show_time", 0L);
  public static final BooleanProperty inviterDialogShowed = INSTANCE.new BooleanProperty("inviter_dialog_showed", false);
  public static final BooleanProperty refererDialogShowed = INSTANCE.new BooleanProperty("referer_dialog_showed", false);
  public static final StringProperty userMobileId = INSTANCE.new StringProperty("user_mobile_id", "");
  public static final StringProperty inviterJsonString = INSTANCE.new StringProperty("inviter_json_string", "");

  @Override
  public final int getMigrationVersion() {
    return 0;
  }

  @Override
  public final String getPrefName() {
    return "inviter_model";
  }

  @Override
  public final void onMigrate(int version) {
  }
}
