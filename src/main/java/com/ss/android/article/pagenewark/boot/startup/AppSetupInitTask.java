package com.ss.android.article.pagenewark.boot.startup;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.ActivityContainer;
import com.bytedance.i18n.business.framework.init.service.DurationListener;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.i18n.business.framework.init.service.InitTime;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitService;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.business.framework.push.service.PushSdk;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.init.CodeStartInitConfig;
import com.ss.android.perf.LaunchMonitor;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.application.app.core.monitor.crash.CrashMonitor;
import com.ss.android.uilib.base.page.ArticleRecycleViewBase;
import com.ss.android.utils.ProcessInfo;

/**
 * Application-wide setup run at application init. The globals are assigned before any of the
 * service init calls below.
 */
public final class AppSetupInitTask implements InitTask {
    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onApplicationInit(Application application) {
        FrameworkGlobals.application = application;
        FrameworkGlobals.channel = AppConfig.hostSuffix;
        FrameworkGlobals.versionCode = AppConfig.timeoutSeconds;
        ((DurationListener) ServiceRegistry.getFirstOrNull(DurationListener.class)).onDuration(System.currentTimeMillis());
        CodeStartInitConfig.lastSettingsTime = System.currentTimeMillis();
        ArticleRecycleViewBase.sFrameCounter = System.currentTimeMillis();
        CrashMonitor.init(application);
        ((ImageLoaderInitService) ServiceRegistry.getFirstOrNull(ImageLoaderInitService.class)).init();
        // The activity container is set up only in the main process. Every other step runs in any
        // process that runs this task.
        if (ProcessInfo.isMainProcess) {
            ((ActivityContainer) ServiceRegistry.getFirstOrNull(ActivityContainer.class)).init(application);
        }
        // All three launch monitor fields take the same InitTime.value.
        LaunchMonitor.getInstance().endTime = InitTime.value;
        LaunchMonitor.getInstance().startTime = InitTime.value;
        LaunchMonitor.getInstance().duration = InitTime.value;
        ((PushSdk) ServiceRegistry.getFirstOrNull(PushSdk.class)).initPushSdk(application);
        ((NetClient) ServiceRegistry.getFirstOrNull(NetClient.class)).init(application);
    }

    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onStage(String stage) {
    }
}
