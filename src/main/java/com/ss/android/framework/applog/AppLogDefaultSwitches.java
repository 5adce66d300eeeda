/*
 * Switch configuration that always reports both switches as on.
 */
package com.ss.android.framework.applog;

import com.ss.android.common.applog.AppLog;

public final class AppLogDefaultSwitches implements AppLog.SwitchConfig {
    @Override
    public boolean isPrimarySwitchOn() {
        return true;
    }

    @Override
    public boolean isSecondarySwitchOn() {
        return true;
    }
}
