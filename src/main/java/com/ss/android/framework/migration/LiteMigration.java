/*
 * Preference store named "lite_migrate" with one integer property, last_lite_version, which reads
 * -1 until written. getInstance creates the shared instance lazily, and LiteMigrationBulkAction
 * writes the property once PrefMigrator has copied preferences.
 */
package com.ss.android.framework.migration;

public final class LiteMigration extends PreferenceStore {
    public static LiteMigration instance;
    public IntProperty lastVersion;
    public final String prefName = "lite_migrate";
    public final String versionKey = "last_lite_version";

    public final int getMigrationVersion() {
        return 0;
    }

    public final void onMigrate(int fromVersion) {
    }

    public static LiteMigration getInstance() {
        if (instance == null) {
            instance = new LiteMigration();
        }
        return instance;
    }

    public final String getPrefName() {
        return this.prefName;
    }

    public LiteMigration() {
        super();
        this.lastVersion = new IntProperty(this.versionKey, -1);
    }
}
