/*
 * Live-streaming settings seen through getters, each returning a PreferenceStore property object
 * rather than a plain value, so callers read and write through that object. LiveConfigStore is the
 * shown implementation.
 */
package com.ss.android.buzz.live.config;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.framework.migration.PreferenceStore.BooleanProperty;
import com.ss.android.framework.migration.PreferenceStore.ObjectProperty;
import com.ss.android.framework.migration.PreferenceStore.StringProperty;

public interface LiveConfigSource {

  Companion COMPANION = Companion.INSTANCE;

  BooleanProperty getShowLiveApply();

  BooleanProperty getEnteredStartLive();

  BooleanProperty getCanStartLive();

  BooleanProperty getEnableLive();

  StringProperty getDisableReason();

  ObjectProperty<LiveSettings> getLiveConfig();

  ObjectProperty<LiveBoxConfig> getLiveActivityConfig();

  ObjectProperty<LiveLabelConfig> getLiveLabelConfig();

  /**
   * The only member that is not a PreferenceStore property: an observable Boolean holder for UI
   * observers.
   */
  MutableLiveData<Boolean> getLiveEnabledLiveData();

  /**
   * Holds no members; COMPANION just gives the interface one shared instance.
   */
  final class Companion {
    public static final Companion INSTANCE = new Companion();
  }

}
