/*
 * Starts the application performance monitor in the background and schedules a one-off storage
 * usage report. init hands a SlardarMonitorInitAction to InitActionRunner on a NetworkThreads
 * thread. Its run copies the AppLog header and builds an ApmStartConfig with settings hosts, a
 * memory listener that clears the image cache, a memory widget and dynamic headers. It then starts
 * ApmDelegate once, which requires ApmDelegate to be initialized already, and the started flag
 * makes later runs keep the first config. Ten seconds later, a task on the main handler measures
 * the app's internal and external folders through getDirectorySize and sends them as a DiskSize
 * event.
 */
package com.ss.android.application.app.core.monitor.fps;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.ApmAsyncTasks;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.MemoryEventListener;
import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.util.DirectorySizes;
import com.bytedance.memory.MemoryWidget;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.services.apm.api.IWidget;
import com.ss.android.application.app.core.init.action.InitAction;
import com.ss.android.application.app.core.init.action.InitActionRunner;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogHeaders;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils.DiskSize;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.storage.AppStorageReporter;
import com.ss.android.utils.ExceptionReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmMonitorInit {

    /**
     * Does nothing unless AppConfig.apmEnabled is set. The init action runs on a NetworkThreads
     * thread, so this call returns at once.
     */
    public static void init(final Context context) {
        if (AppConfig.apmEnabled) {
            NetworkThreads.execute(new Runnable() {
                @Override
                public final void run() {
                    InitActionRunner.run(context, new SlardarMonitorInitAction());
                }
            });
        }

    }

    /**
     * Init action whose run builds and starts the monitor config and reports through its boolean
     * result whether setup went ahead; getName returns a fixed label for it.
     */
    public static final class SlardarMonitorInitAction implements InitAction {

        /**
         * Private, so only code inside ApmMonitorInit can create the action, as init does on each
         * call while monitoring is enabled.
         */
        private SlardarMonitorInitAction() {
        }

        @Override
        public final String getName() {
            return "SlardarMonitorInitAction";
        }

        /**
         * Returns the size from DirectorySizes.getDirectorySize, or -1 when context is null, the
         * package name is empty, the path does not exist, or anything throws; a null path makes
         * new File throw, which is caught. For example, a missing basePath + "/cache/music" gives
         * -1 rather than 0.
         */
        public final long getDirectorySize(Context context, String path) {
            if (context == null) {
                return -1L;
            }

            try {
                if (TextUtils.isEmpty(context.getPackageName())) {
                    return -1L;
                }

                File file = new File(path);
                if (!file.exists()) {
                    return -1L;
                }

                return DirectorySizes.getDirectorySize(file);
            } catch (Throwable t) {
                return -1L;
            }
        }

        /**
         * Returns false without touching ApmDelegate when AppLog has no instance or no header, or
         * when the header copy fails; otherwise it configures and starts the monitor, schedules
         * the storage report and returns true. An empty aid in the copied header or an
         * uninitialized ApmDelegate throws IllegalArgumentException out of this method instead.
         */
        @Override
        public final boolean run(final Context appContext) {
            JSONObject deviceInfo = AppLog.instance != null ? AppLog.instance.header : null;
            if (deviceInfo == null) {
                return false;
            }

            JSONObject headerCopy = null;
            try {
                // Copies only the keys named in AppLogHeaders.headerKeys into a new object; names
                // missing from deviceInfo are skipped. The builder then does not share the AppLog
                // object.
                headerCopy = new JSONObject(deviceInfo, AppLogHeaders.headerKeys);
            } catch (JSONException e) {
                ExceptionReporter.report(e);
            }

            // headerCopy stays null only when the copy threw, so both the JSONException and this
            // generic failure are reported before returning false.
            if (headerCopy == null) {
                ExceptionReporter.report(new Exception("copyHeaders failed"));
                return false;
            }

            List<String> hostList = new ArrayList<>();
            // An exact suffix match chooses the settings path; any other suffix, null included,
            // uses the full settings URL.
            if (".sgsnssdk.com".equals(BaseUrls.domainSuffix)) {
                hostList.add(ApiEndpoints.appMonitorSettingsPath);
            } else {
                hostList.add(ApiEndpoints.appMonitorSettingsUrl);
            }

            final ApmStartConfig.Builder builder = new ApmStartConfig.Builder();
            builder.setHeader(headerCopy);
            // Traffic monitoring is on from API 21 (Lollipop) upward; on API 19, for instance, it
            // stays off.
            builder.trafficMonitorEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            builder.configHosts = hostList;
            builder.memoryEventListener = (new MemoryEventListener() {
                @Override
                public final void onEvent(String event) {
                    // Reacts only to the reach_top_java event; an empty event or any other name is
                    // ignored.
                    if (!TextUtils.isEmpty(event) && event.equals("reach_top_java")) {
                        try {
                            // When the image loader has not been initialized, nothing is cleared
                            // or reported, and getDefaultLoader is not called before that setup.
                            if (!ImageLoaderServiceManager.initialized.get()) {
                                return;
                            }
                            ImageLoaderServiceManager.getDefaultLoader().clearCache();
                            ApmDelegate apmDelegate = ApmDelegate.getInstance();
                            String sampleName = "memory_event";
                            String sampleLabel = "ClearImageMemoryCache";
                            try {
                                // After the cache is cleared, one memory_event carrying
                                // ClearImageMemoryCache = 1 is sent, but only if ApmDelegate has
                                // that service enabled; the clear itself happens either way.
                                if (!apmDelegate.isServiceEnabled(sampleName)) {
                                    return;
                                }
                                if (TextUtils.isEmpty(sampleLabel)) {
                                    return;
                                }
                                JSONObject sampleMetric = new JSONObject();
                                sampleMetric.put(sampleLabel, 1);

                                ApmAgent.monitorEvent(sampleName, sampleMetric, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (java.lang.Throwable ignore){
                        }
                    }
                }
            });

            // The memory widget is added unless it is main-process-only and this is not the main process.
            IWidget memWidget = new MemoryWidget(MemoryWidgetConfig.newBuilder().build(), null);
            if (ApmContext.isMainProcess() || !memWidget.isOnlyMainProcess()) {
                builder.widgets.add(memWidget);
            }

            builder.dynamicParams = new IDynamicParams() {
                @Override
                public final Map<String, String> getCommonHeaders() {
                    // Starts from the network client's headers and then puts app_name, so
                    // AppConfig.apiToken replaces any app_name those headers carried.
                    Map<String, String> netHeaders = new HashMap();
                    NetClientHelper netClientHelper = ServiceRegistry.getFirstOrNull(NetClientHelper.class);
                    netHeaders.putAll(netClientHelper.getHeaders());
                    netHeaders.put("app_name", AppConfig.apiToken);
                    return netHeaders;
                }

                @Override
                public final long getHostId() {
                    try {
                        // Parses the host URL string as a number: "42" gives 42, while a null or
                        // non-numeric value raises NumberFormatException and yields 0.
                        return Long.valueOf(ServiceRegistry.getFirstOrNull(AppEnvironment.class).getHostUrl());
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            };

            // Only aid is enforced; optString gives an empty string for an absent key, so a
            // missing or empty aid throws before build and ApmDelegate is not started.
            if (TextUtils.isEmpty(builder.header.optString("aid"))) {
                throw new IllegalArgumentException("aid" + " must not be empty");
            }
            TextUtils.isEmpty(builder.header.optString("app_version"));
            TextUtils.isEmpty(builder.header.optString("update_version_code"));
            TextUtils.isEmpty(builder.header.optString("device_id"));
            ApmStartConfig apmConfig = builder.build();

            // Start the APM delegate once with the built config; it must have been initialized before.
            ApmDelegate apmDelegate = ApmDelegate.getInstance();
            if (!apmDelegate.initialized) {
                throw new IllegalArgumentException("You must call Apm.getInstance().init() on Application.onCreate from version 5.x.x, pls call init() before start(). If you have any questions, pls lark jdoe");
            }
            // The started guard makes the start happen once; later runs keep the first config.
            if (!apmDelegate.started) {
                apmDelegate.started = true;
                apmDelegate.startConfig = apmConfig;
                // startConfig is assigned before the start task is posted, and the task runs
                // asynchronously, so run may return before the monitor has actually started.
                ApmAsyncTasks.post(apmDelegate.startTask());
            }

            // Report storage usage of the app's directories after a delay.
            NetworkThreads.mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs 10000 ms (10 s) after run returns, on NetworkThreads.mainHandler. Any
                    // exception, including a null element in sdRaw during unboxing, drops the
                    // whole report.
                    try {
                        // Overall internal and external data sizes, the ROM figures as a pair and
                        // total memory feed the DiskSize constructor; the per-folder fields are
                        // filled in afterwards.
                        long internalDataSize = DirectorySizes.getInternalDataSize(appContext);
                        long sdcardDataSize = DirectorySizes.getExternalDataSize(appContext);
                        Pair<Long, Long> sdRaw = AppStorageReporter.getRomSize();
                        long memoryTotal = AppStorageReporter.getTotalMemory(appContext);
                        // The parent of getFilesDir() is the app's private data directory, so with
                        // files at <data>/files, basePath is <data> and each internal path below
                        // is appended to it.
                        String basePath = appContext.getFilesDir().getParentFile().getAbsolutePath();
                        // Built by hand as the external storage root, then /Android/data/, then
                        // the package name.
                        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appContext.getPackageName();

                        DiskSize report = new DiskSize((long) (double) internalDataSize,
                                (long) (double) internalDataSize,
                                (long) (double) sdcardDataSize,
                                (long) (double) sdRaw.first,
                                (long) (double) sdRaw.second,
                                (long) (double) memoryTotal);
                        // Each call measures its folder on its own and stores -1 for a missing or
                        // unreadable folder, so parent and child folders are walked separately.
                        report.internalSize = getDirectorySize(appContext, basePath);
                        report.internalVemodelSize = getDirectorySize(appContext, basePath + "/app_.vemodel");
                        report.internalWebviewSize = getDirectorySize(appContext, basePath + "/app_webview");
                        report.internalCacheSize = getDirectorySize(appContext, basePath + "/cache");
                        report.internalCacheHashedimagesSize = getDirectorySize(appContext, basePath + "/cache/hashedimages");
                        report.internalCacheMusicSize = getDirectorySize(appContext, basePath + "/cache/music");
                        report.internalCacheOrgWebviewSize = getDirectorySize(appContext, basePath + "/cache/org.chromium.android_webview");
                        report.internalCacheTbcacheSize = getDirectorySize(appContext, basePath + "/cache/tbcache");
                        report.internalDbSize = getDirectorySize(appContext, basePath + "/databases");
                        // Native libraries are measured at nativeLibraryDir as ApplicationInfo
                        // reports it, not relative to basePath.
                        report.internalSoSize = getDirectorySize(appContext, appContext.getApplicationInfo().nativeLibraryDir);
                        report.internalFileSize = getDirectorySize(appContext, basePath + "/files");
                        report.internalFileConcatSize = getDirectorySize(appContext, basePath + "/files/concat");
                        report.internalFileEffectSize = getDirectorySize(appContext, basePath + "/files/effect");
                        report.internalFileEffectModelSize = getDirectorySize(appContext, basePath + "/files/effect/model");
                        report.internalFileEffectResSize = getDirectorySize(appContext, basePath + "/files/effect/res");
                        report.internalFileRecordSize = getDirectorySize(appContext, basePath + "/files/record");
                        report.internalFileResSize = getDirectorySize(appContext, basePath + "/files/res");
                        report.internalFileSegmentsSize = getDirectorySize(appContext, basePath + "/files/segments");
                        report.internalSpSize = getDirectorySize(appContext, basePath + "/shared_prefs");

                        // External folders use the same -1 value, for example when external
                        // storage is absent or an offline folder was never created.
                        report.sdcardPrivateSize = getDirectorySize(appContext, sdPath);
                        report.sdcardPrivateOfflineSize = getDirectorySize(appContext, sdPath + "/offline");
                        report.sdcardPrivateOfflineCricketSize = getDirectorySize(appContext, sdPath + "/offline/cricket");
                        report.sdcardPrivateOfflineFeedSize = getDirectorySize(appContext, sdPath + "/offline/feed");
                        report.sdcardPrivateOfflineFissionSize = getDirectorySize(appContext, sdPath + "/offline/helo_fission");
                        report.sdcardPrivateOfflineWebCastSize = getDirectorySize(appContext, sdPath + "/offline/webcast_helo");
                        report.sdcardPrivateCacheSize = getDirectorySize(appContext, sdPath + "/cache");
                        report.sdcardPrivateFileSize = getDirectorySize(appContext, sdPath + "/files");

                        // One DiskSize event is sent per successful run of the action, about 10 s
                        // after run returned.
                        EventReporter.report(appContext, report);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 10000L);

            // true means setup was handed off, not that the asynchronous start has finished.
            return true;
        }
    }
}
