/*
 * Singleton preference store in the file status_sp_model holding one boolean,
 * key_status_read_first, which defaults to true. The migration version is 0 and onMigrate does
 * nothing.
 */
package com.ss.android.buzz.ug.status.settings;

import com.ss.android.framework.migration.PreferenceStore;

public final class StatusPrefModel extends PreferenceStore {

    public static final StatusPrefModel INSTANCE = new StatusPrefModel();

    public static final PreferenceStore.BooleanProperty statusReadFirst;

    static {
        // BooleanProperty is an inner class, so it is built through INSTANCE, which is declared
        // first and is therefore already set when this block runs.
        statusReadFirst = INSTANCE.new BooleanProperty("key_status_read_first", Boolean.TRUE);
    }

    @Override
    public final String getPrefName() {
        return "status_sp_model";
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final void onMigrate(int version) {

    }
}
