/*
 * Starts the startup monitor task from ServiceRegistry on application init, and on the
 * monitorApplicationInit stage reports the application_init duration measured from
 * StartupTimes.startTime.
 */
package com.ss.android.article.pagenewark.boot.startup;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.i18n.business.framework.init.service.StartupTimes;
import com.bytedance.i18n.business.framework.init.service.StartupTask;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.storage.AppStorageReporter;

public final class MonitorInitTask implements InitTask {
    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onApplicationInit(Application application) {
        ((StartupTask) ServiceRegistry.getFirstOrNull(StartupTask.class)).run();
    }

    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onStage(String stage) {
        // TextUtils.equals is null-safe, so a null stage simply matches nothing; 5000.0f is passed
        // to reportDurationIfValid as given.
        if (TextUtils.equals(stage, "monitorApplicationInit")) {
            AppStorageReporter.getInstance().reportDurationIfValid("application_init", StartupTimes.startTime, 5000.0f);
        }
    }
}
