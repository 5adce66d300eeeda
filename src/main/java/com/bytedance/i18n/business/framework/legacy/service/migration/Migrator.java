package com.bytedance.i18n.business.framework.legacy.service.migration;

import android.content.Context;

/**
 * Moves stored settings to their current place when shouldMigrate says they need it.
 */
public interface Migrator {
    boolean shouldMigrate(Context context);

    void migrate(Context context);
}
