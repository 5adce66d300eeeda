/*
 * Bulk action that copies the resource preload config from AppSettings into ResourcePreloadModel's
 * stored config property during a PreferenceStore bulk edit. When AppSettings has no config, run
 * adds nothing to the edit, so the stored value stays unchanged.
 */
package com.ss.android.buzz.resourcepreloader.model;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.buzz.resourcePreload.PreloadConfig;
import com.ss.android.framework.migration.PreferenceStore;

public final class ConfigLoader implements PreferenceStore.BulkAction {
    public final AppSettings appSettings;

    public ConfigLoader(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public void run(PreferenceStore.BulkEdit bulkEdit) {
        PreloadConfig resourcePreloadConfig = this.appSettings.resourcePreloadConfig;
        if (resourcePreloadConfig != null) {
            ResourcePreloadModel.configProperty.addToBulk(resourcePreloadConfig, bulkEdit);
        }
    }
}
