/*
 * Interface for reading a boolean model preference, with a no-op PreferenceStore implementation
 * that has nothing to migrate.
 */
package com.ss.android.buzz.ug;

import com.ss.android.framework.migration.PreferenceStore;

public interface InappModelProvider {

  PreferenceStore.BooleanProperty getDefaultModel();

  final class NoopInappModelPrefs extends PreferenceStore implements InappModelProvider {

    @Override
    public String getPrefName() {
      return "update_inapp_model_noop";
    }

    @Override
    public int getMigrationVersion() {
      return 0;
    }

    @Override
    public void onMigrate(int fromVersion) {

    }

    @Override
    public PreferenceStore.BooleanProperty getDefaultModel() {
      // Builds a new property on each call, keyed "bool_noop" with default false.
      return new PreferenceStore.BooleanProperty("bool_noop", Boolean.FALSE);
    }

  }

}
