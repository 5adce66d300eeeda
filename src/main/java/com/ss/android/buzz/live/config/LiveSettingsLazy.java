/*
 * Supplies a Gson TypeToken for LiveSettings, handed to the liveConfig property in
 * LiveConfigStore.
 */
package com.ss.android.buzz.live.config;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore.Lazy;

public final class LiveSettingsLazy extends Lazy {

  @Override
  public Object create() {
    return new TypeToken<LiveSettings>() {
    };
  }

}
