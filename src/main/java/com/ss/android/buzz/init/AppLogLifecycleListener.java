/*
 * AppLog flush callback that forwards each flush request to the AppController singleton; it holds
 * no state of its own.
 */
package com.ss.android.buzz.init;

import com.ss.android.application.app.core.AppController;
import com.ss.android.framework.statistic.AppLog;

public final class AppLogLifecycleListener implements AppLog.FlushListener {
    @Override // com.ss.android.framework.statistic.AppLog.FlushListener
    public final void flush() {
        AppController.getInstance().flush();
    }
}
