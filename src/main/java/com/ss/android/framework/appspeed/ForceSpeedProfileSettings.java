/*
 * Preference store named force_speed_profile_model that holds a single integer counter,
 * force_speed_profile_opt_count, starting at 0; at migration version 0 its migrate hook does
 * nothing.
 */
package com.ss.android.framework.appspeed;

import com.ss.android.framework.migration.PreferenceStore;

public final class ForceSpeedProfileSettings extends PreferenceStore {
    public static final ForceSpeedProfileSettings INSTANCE = new ForceSpeedProfileSettings();
    /**
     * Inner-class property bound to the singleton store instance.
     */
    public static final IntProperty forceOptCountKey = INSTANCE.new IntProperty("force_speed_profile_opt_count", Integer.valueOf(0));

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName() {
        return "force_speed_profile_model";
    }

    @Override
    public final void onMigrate(int version) {
    }
}
