/*
 * Base for preference groups that, beyond the store behavior they inherit, copy server AppSettings
 * into a bulk edit.
 */
package com.ss.android.application.app.core.settings;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

public abstract class SettingsGroup extends PreferenceStore {
    public abstract void applySettings(final AppSettings appSettings, final BulkEdit bulkEdit);
}
