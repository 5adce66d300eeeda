/*
 * Captures ModifyUserInfo as a Gson TypeToken's generic type; the constructor argument is unused.
 */
package com.ss.android.application.app.guide;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.social.ModifyUserInfo;

public final class ProfileDialogTypeToken extends TypeToken<ModifyUserInfo> {
  public ProfileDialogTypeToken(ProfileDialogFactory factory) {
  }
}
