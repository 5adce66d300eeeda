/*
 * Runs the first wave of app setup on application init: it stores the application and config
 * values in globals, records start timestamps, and starts crash monitoring, the image loader, push
 * and network clients, then registers the bridge service. The steps run in a fixed order, so the
 * globals are already set when the service calls below run; onStage does nothing.
 */
package com.ss.android.article.pagenewark.boot.startup;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.ActivityContainer;
import com.bytedance.i18n.business.framework.init.service.DurationListener;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.i18n.business.framework.init.service.StartupTimes;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.framework.imageloader.base.ImageLoadTask;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientService;
import com.bytedance.i18n.business.framework.push.service.PushSdkService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.ss.android.buzz.bridge.BuzzBridgeServiceImpl;
import com.ss.android.buzz.init.CodeStartInitConfig;
import com.ss.android.storage.AppStorageReporter;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.application.app.core.monitor.crash.CrashMonitor;
import com.ss.android.uilib.base.page.ArticleRecycleViewBase;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.ProcessInfo;

public final class AppSetupInitTask implements InitTask {
    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onApplicationInit(Application application) {
        FrameworkGlobals.application = application;
        ToastUtils.appContext = application;
        // channel and versionCode take AppConfig.hostSuffix and AppConfig.timeoutSeconds as they
        // stand at this call.
        FrameworkGlobals.channel = AppConfig.hostSuffix;
        FrameworkGlobals.versionCode = AppConfig.timeoutSeconds;
        ((DurationListener) ServiceRegistry.getFirstOrNull(DurationListener.class)).onDuration(System.currentTimeMillis());
        // Each timestamp reads the clock separately, so these values may differ by a few
        // milliseconds.
        CodeStartInitConfig.lastSettingsTime = System.currentTimeMillis();
        ArticleRecycleViewBase.sFrameCounter = System.currentTimeMillis();
        // Crash monitoring starts before the image loader, push and network setup below.
        CrashMonitor.Companion.init(application);
        ((ImageLoadTask) ServiceRegistry.getFirstOrNull(ImageLoadTask.class)).run();
        // Only the main process initializes ActivityContainer; other processes skip it.
        if (ProcessInfo.isMainProcess) {
            ((ActivityContainer) ServiceRegistry.getFirstOrNull(ActivityContainer.class)).initApp(application);
        }
        // All three launch monitor fields take the same app start time, StartupTimes.startTime.
        AppStorageReporter.getInstance().endTime = StartupTimes.startTime;
        AppStorageReporter.getInstance().startTime = StartupTimes.startTime;
        AppStorageReporter.getInstance().duration = StartupTimes.startTime;
        ((PushSdkService) ServiceRegistry.getFirstOrNull(PushSdkService.class)).initPushSdk(application);
        ((NetClientService) ServiceRegistry.getFirstOrNull(NetClientService.class)).onStartWithApp(application);
        // A new BuzzBridgeServiceImpl is registered on every call of onApplicationInit.
        ServiceManager.registerService(BridgeService.class, new BuzzBridgeServiceImpl());
    }

    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onStage(String stage) {
    }
}
