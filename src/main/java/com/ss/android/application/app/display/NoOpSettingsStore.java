/*
 * Implements AccountSettings with no behavior: saving does nothing, and the login order is always
 * Kotlin's shared empty list.
 */
package com.ss.android.application.app.display;

import java.util.List;

import kotlin.collections.EmptyList;

public final class NoOpSettingsStore implements AccountSettings {

  public NoOpSettingsStore() {

  }

  @Override
  public final void saveLoginSettings(Boolean enabled, List<String> loginPlatformOrder) {

  }

  @Override
  public final List<String> getLoginPlatformOrder() {
    return (List) EmptyList.INSTANCE;
  }
}
