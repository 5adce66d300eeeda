/*
 * Supplies a Gson TypeToken for LiveBoxConfig, handed to the liveActivityConfig property in
 * LiveConfigStore.
 */
package com.ss.android.buzz.live.config;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore.Lazy;

public final class LiveBoxConfigLazy extends Lazy {

  @Override
  public Object create() {
    return new TypeToken<LiveBoxConfig>() {
    };
  }

}
