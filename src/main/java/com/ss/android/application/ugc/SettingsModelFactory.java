/*
 * Lazy factory whose create method returns a new SettingsTypeToken on each call.
 */
package com.ss.android.application.ugc;

import com.ss.android.framework.migration.PreferenceStore;

public final class SettingsModelFactory extends PreferenceStore.Lazy {

    @Override
    public final Object create() { return new SettingsTypeToken(); }
}
