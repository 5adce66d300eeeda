/*
 * Exposes two long preference entries, a primary and a secondary task value.
 */
package com.ss.android.buzz.ug.setting.empty;

import com.ss.android.framework.migration.PreferenceStore;

public interface PolarisTaskProvider {
    PreferenceStore.LongProperty getPrimaryTask();
    PreferenceStore.LongProperty getSecondaryTask();
}
