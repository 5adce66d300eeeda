/*
 * Keeps three long timestamps, each defaulting to 0, in the preference store named
 * "login_guide_model", under keys for launch, follow and download. Migration version is 0 and
 * onMigrate does nothing, so stored data is never rewritten.
 */
package com.ss.android.buzz.login.userguide;

import com.ss.android.framework.migration.PreferenceStore;

public final class LoginGuideModel extends PreferenceStore {
    public static final LoginGuideModel INSTANCE = new LoginGuideModel();
    /**
     * Each property is an inner instance bound to INSTANCE, so INSTANCE must be declared above
     * these lines, because static fields initialise in order.
     */
    public static final PreferenceStore.LongProperty launchShowTime = INSTANCE.new LongProperty("last_show_time_when_launch", 0L);
    public static final PreferenceStore.LongProperty followShowTime = INSTANCE.new LongProperty("last_show_time_when_follow", 0L);
    public static final PreferenceStore.LongProperty downloadShowTime = INSTANCE.new LongProperty("last_show_time_when_download", 0L);

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final void onMigrate(int fromVersion) {
    }

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final int getMigrationVersion() {
        return 0;
    }

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final String getPrefName() {
        return "login_guide_model";
    }
}
