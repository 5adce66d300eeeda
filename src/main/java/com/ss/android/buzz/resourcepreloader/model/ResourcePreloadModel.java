/*
 * Singleton preference store named buzz_resource_preload_model that holds two Gson-typed
 * properties. The first is the preload config, which defaults to a new PreloadConfig; the second
 * is a set of success-record strings, which defaults to an empty LinkedHashSet. Its migration
 * version is 0, and migrating does nothing.
 */
package com.ss.android.buzz.resourcepreloader.model;

import com.ss.android.buzz.resourcePreload.PreloadConfig;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ResourcePreloadModel extends PreferenceStore {
    /**
     * INSTANCE must stay declared above both properties, because they are built as its inner
     * objects and static fields initialize in textual order.
     */
    public static final ResourcePreloadModel INSTANCE = new ResourcePreloadModel();
    public static ObjectProperty<PreloadConfig> configProperty = INSTANCE.new ObjectProperty<>("res_preload_config", new PreloadConfig(), new Lazy() {
        @Override
        public final Object create() {
            return new ConfigTypeToken();
        }
    });
    public static ObjectProperty<Set<String>> successRecordProperty = INSTANCE.new ObjectProperty<>("preload_resource_access_success_record", new LinkedHashSet<String>(), new Lazy() {
        @Override
        public final Object create() {
            return new SuccessRecordTypeToken();
        }
    });

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public String getPrefName() {
        return "buzz_resource_preload_model";
    }

    @Override
    public void onMigrate(int version) {
    }
}
