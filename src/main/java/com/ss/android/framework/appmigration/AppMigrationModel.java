/*
 * Preference store named "app_migration_model" holding four migration values. Their defaults are
 * an empty string, 0, false and false. Migration version 0 goes with an empty onMigrate, so no
 * stored values are rewritten.
 */
package com.ss.android.framework.appmigration;

import com.bytedance.i18n.business.framework.legacy.service.marker.Marker;
import com.ss.android.framework.migration.PreferenceStore;

public final class AppMigrationModel extends PreferenceStore implements Marker {
    @Override
    public void onMigrate(int fromVersion) {
    }

    @Override
    public String getPrefName() {
        return "app_migration_model";
    }

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    /**
     * The fields are final, so the property objects are fixed, while the values they store can
     * still change.
     */
    public final StringProperty babeId = new StringProperty("babe_id", "");
    public final IntProperty babeLoggedIn = new IntProperty("babe_logged_in", 0);
    public final BooleanProperty nrIsAdFree = new BooleanProperty("nr_is_ad_free", Boolean.FALSE);
    public final BooleanProperty nrSavedMigrated = new BooleanProperty("nr_saved_migrated", Boolean.FALSE);
}
