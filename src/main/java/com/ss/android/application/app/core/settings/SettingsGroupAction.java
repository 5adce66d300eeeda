/*
 * Adapter that lets a settings group run as a bulk action. It holds a group and the settings, and
 * when the store runs it with a BulkEdit, it passes both to the group's applySettings.
 */
package com.ss.android.application.app.core.settings;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

public final class SettingsGroupAction implements PreferenceStore.BulkAction {
    public final SettingsGroup group;
    public final AppSettings settings;

    public SettingsGroupAction(SettingsGroup group, AppSettings settings) {
        this.group = group;
        this.settings = settings;
    }

    @Override
    public final void run(PreferenceStore.BulkEdit bulkEdit) {
        this.group.applySettings(this.settings, bulkEdit);
    }
}
