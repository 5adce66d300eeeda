/*
 * Backs PolarisTaskProvider with a PreferenceStore file named polaris_task_noop, holding one int,
 * boolean, string and long entry, with zero or false defaults for the numeric and boolean ones.
 */
package com.ss.android.buzz.ug.setting.empty;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * Placeholder preference store; both task accessors return the same long entry.
 */
public final class PolarisTaskNoopConfig extends PreferenceStore implements PolarisTaskProvider {

    public final PreferenceStore.IntProperty intNoop = new PreferenceStore.IntProperty("int_noop", 0);

    public final PreferenceStore.BooleanProperty boolNoop = new PreferenceStore.BooleanProperty("bool_noop", false);

    public final PreferenceStore.StringProperty stringNoop = new PreferenceStore.StringProperty("string_noop", "");

    public final PreferenceStore.LongProperty longNoop = new PreferenceStore.LongProperty("long_noop", 0L);

    /**
     * Migration version 0 with an onMigrate that does nothing, so no stored value is rewritten.
     */
    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName() {
        return "polaris_task_noop";
    }

    @Override
    public final void onMigrate(int migrateFromVersion) {

    }

    @Override
    public final PreferenceStore.LongProperty getPrimaryTask() {
        return longNoop;
    }

    @Override
    public final PreferenceStore.LongProperty getSecondaryTask() {
        // Writes through either task accessor therefore land in the same long_noop key.
        return longNoop;
    }
}
