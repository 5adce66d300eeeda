/*
 * Supplies a Gson TypeToken for LiveLabelConfig, handed to the liveLabelConfig property in
 * LiveConfigStore.
 */
package com.ss.android.buzz.live.config;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore.Lazy;

public final class LiveLabelConfigLazy extends Lazy {

  @Override
  public Object create() {
    return new TypeToken<LiveLabelConfig>() {
    };
  }

}
