/*
 * Preference store named client_ab_sp_model with two properties: a string secure Android ID,
 * defaulting to empty, and a HitClientAB object whose default has two empty strings. The object
 * property gets a lazy factory producing a Gson TypeToken for HitClientAB. Migration version is 0
 * and migrating does nothing.
 */
package com.ss.android.buzz.util.clientab;

import com.ss.android.framework.migration.PreferenceStore;

public final class ClientAbPrefs extends PreferenceStore {
    /**
     * Must be declared before the properties below, because each is created as an inner object of
     * INSTANCE and static fields initialize in order.
     */
    public static final ClientAbPrefs INSTANCE = new ClientAbPrefs();
    public static final PreferenceStore.StringProperty secureAndroidIdConfig = INSTANCE.new StringProperty("client_secure_android_id", "");
    public static final PreferenceStore.ObjectProperty<HitClientAB> hitClientAbConfig;

    static {
        HitClientAB defaultValue = new HitClientAB("", "");
        PreferenceStore.Lazy typeTokenFactory = new PreferenceStore.Lazy() {
            @Override
            public final Object create() {
                return new ClientAbTypeToken();
            }
        };
        hitClientAbConfig = INSTANCE.new ObjectProperty<>("hit_client_ab", defaultValue, typeTokenFactory);
    }

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final String getPrefName() {
        return "client_ab_sp_model";
    }

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final int getMigrationVersion() {
        return 0;
    }

    @Override // com.ss.android.framework.migration.PreferenceStore
    public final void onMigrate(int fromVersion) {
    }
}
