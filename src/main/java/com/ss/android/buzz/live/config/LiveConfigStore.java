/*
 * Declares the live-streaming settings as PreferenceStore properties, each built with a key and a
 * default value, and exposes a subset of them through LiveConfigSource. The three object
 * properties also take a Lazy that yields a Gson TypeToken for their class, and their default
 * instances are created once, when the store is constructed. The LiveData field is created in the
 * constructor and is separate from the enableLive property: nothing in this class writes one into
 * the other.
 */
package com.ss.android.buzz.live.config;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.framework.migration.PreferenceStore;

public final class LiveConfigStore extends PreferenceStore implements LiveConfigSource {

  /**
   * Defaults to 0, and it is not on LiveConfigSource, so reaching it needs this concrete class;
   * showedEntryGuideDialog and showDebugInfo are the same.
   */
  public final LongProperty checkAnchorInfoPeriod = new LongProperty(
      "checkAnchorInfoPeriod", 0L);

  public final BooleanProperty showedEntryGuideDialog = new BooleanProperty(
      "showedEntryGuideDialog", false);

  public final BooleanProperty showLiveApply = new BooleanProperty(
      "showLiveApply", false);

  public final BooleanProperty enteredStartLive = new BooleanProperty(
      "enteredStartLive", false);

  public final BooleanProperty canStartLive = new BooleanProperty(
      "canStartLive", false);

  public final BooleanProperty enableLive = new BooleanProperty(
      "enableLive", false);

  /**
   * Defaults to the empty string rather than null, so readers get text even before anything is
   * stored.
   */
  public final StringProperty disableReason = new StringProperty(
      "disableReason", "");

  public final BooleanProperty showDebugInfo = new BooleanProperty(
      "showDebugInfo", false);

  /**
   * The Lazy supplies a TypeToken carrying the generic type LiveSettings, which a plain Class
   * object could not express for Gson.
   */
  public final ObjectProperty<LiveSettings> liveConfig =
      new ObjectProperty<>("liveConfig", new LiveSettings(), new LiveSettingsLazy());

  public final ObjectProperty<LiveBoxConfig> liveActivityConfig =
      new ObjectProperty<>("liveActivityConfig", new LiveBoxConfig(), new LiveBoxConfigLazy());

  public final ObjectProperty<LiveLabelConfig> liveLabelConfig =
      new ObjectProperty<>("liveConfig", new LiveLabelConfig(), new LiveLabelConfigLazy());

  @Override
  public BooleanProperty getShowLiveApply() {
    return showLiveApply;
  }

  @Override
  public BooleanProperty getEnteredStartLive() {
    return enteredStartLive;
  }

  @Override
  public BooleanProperty getCanStartLive() {
    return canStartLive;
  }

  @Override
  public BooleanProperty getEnableLive() {
    return enableLive;
  }

  @Override
  public StringProperty getDisableReason() {
    return disableReason;
  }

  @Override
  public ObjectProperty<LiveSettings> getLiveConfig() {
    return liveConfig;
  }

  @Override
  public ObjectProperty<LiveBoxConfig> getLiveActivityConfig() {
    return liveActivityConfig;
  }

  @Override
  public ObjectProperty<LiveLabelConfig> getLiveLabelConfig() {
    return liveLabelConfig;
  }

  @Override
  public MutableLiveData<Boolean> getLiveEnabledLiveData() {
    return liveEnabledLiveData;
  }

  /**
   * Final and assigned only in the constructor; a MutableLiveData made with no argument holds null
   * until a value is set or posted.
   */
  public final MutableLiveData<Boolean> liveEnabledLiveData;

  public LiveConfigStore() {
    liveEnabledLiveData = new MutableLiveData<>();
  }

  /**
   * Reports version 0, and onMigrate below has an empty body, so this store does no migration work
   * for any oldVersion.
   */
  @Override
  public int getMigrationVersion() {
    return 0;
  }

  @Override
  public String getPrefName() {
    return "live_noop";
  }

  @Override
  public void onMigrate(int oldVersion) {
  }
}
