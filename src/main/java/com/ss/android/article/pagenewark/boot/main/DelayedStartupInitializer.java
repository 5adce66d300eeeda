/*
 * Runs the deferred main-process startup work once, triggered either 7 seconds after init or by a
 * "bootFinished" signal, whichever comes first. Both triggers post to NetworkThreads.mainHandler,
 * where the started flag is checked and set, so the later trigger does nothing. The work registers
 * a connectivity listener that schedules or cancels cache-clean jobs and reports found packages on
 * connect. It then starts launch tracking, the settings fetch, job and push setup, GPS-state
 * reporting, a background video-cache probe and app setup.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.init.service.StartupTimes;
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService;
import com.bytedance.i18n.business.framework.legacy.service.config.ConsentManager;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.business.framework.lifecycle.AppCallback;
import com.bytedance.i18n.business.framework.push.service.AlarmTriggerService;
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.PushJobService;
import com.bytedance.i18n.business.framework.push.service.PushSdkService;
import com.bytedance.i18n.business.framework.push.service.PushTask;
import com.bytedance.i18n.business.framework.push.service.ScheduledJobs;
import com.bytedance.i18n.business.framework.push.service.SyncWakeJobService;
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.appcheck.InstalledAppChecker;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.AppSettingsFetcher;
import com.ss.android.application.article.video.api.VideoPreloader;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.buzz.event.BuzzStatEvents;
import com.ss.android.common.util.TimeFormatUtils;
import com.ss.android.events.EventListener2;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.kit.string.StringUtils;
import com.ss.android.utils.setup.AppSetup;

import org.json.JSONObject;

public final class DelayedStartupInitializer implements Initializer {
  /**
   * This flag is read and written only inside runnables on mainHandler, so both triggers see it on
   * one thread.
   */
  public boolean started;

  @Override
  public final void init(final Application application) {
    // The delay is 7000 ms. The posted runnable goes through startTasks, so it is still subject to
    // the once-only check.
    NetworkThreads.mainHandler.postDelayed(
        new Runnable() {
          @Override
          public final void run() {
            DelayedStartupInitializer.this.startTasks(application);
          }
        },
        7000L);
  }

  public final void startTasks(final Application application) {
    // Posting again routes the onSignal path through the same handler, so the flag check never
    // races between the two triggers.
    NetworkThreads.mainHandler.post(
        new Runnable() {
          @Override
          public final void run() {
            if (!DelayedStartupInitializer.this.started) {
              DelayedStartupInitializer.this.started = true;
              // The flag is set before this process check, so in other processes later triggers
              // are blocked too and nothing runs.
              if (!ProcessInfo.isMainProcess) return;
              ConnectionStateNotifier.INSTANCE.addListener(
                  new ConnectionStateNotifier.ConnectionStateListener() {
                    @Override
                    public void onConnected(String type) {
                      // The job changes are posted to the handler rather than run inside the
                      // listener callback.
                      NetworkThreads.mainHandler.post(
                          new Runnable() {
                            @Override
                            public void run() {
                              ServiceRegistry.getFirstOrNull(JobManager2.class)
                                  .scheduleCleanCacheJob();
                              ServiceRegistry.getFirstOrNull(JobManager2.class)
                                  .scheduleIdleCleanCacheJob();
                              // Reports packages recorded as found, then clears the stored value.
                              String foundPackages =
                                  ServiceRegistry.getFirstOrNull(NetworkConfig.class)
                                      .getPackageInstallCheckList()
                                      .getTypedValue();
                              // The list is read before taking the lock but checked and cleared
                              // inside it. Null or empty skips reporting and leaves the stored
                              // value alone.
                              synchronized (
                                  ServiceRegistry.getFirstOrNull(NetworkConfig.class)
                                      .getPackageInstallCheckList()) {
                                if (!StringUtils.isEmpty(foundPackages)) {
                                  JSONObject appsObj = InstalledAppChecker.checkInstalledApps(foundPackages);
                                  EventReporter.report(application, new PackageFoundEvent(appsObj));
                                  // The stored list is cleared after reporting, so a later
                                  // connection does not report the same packages again.
                                  ServiceRegistry.getFirstOrNull(NetworkConfig.class)
                                      .getPackageInstallCheckList()
                                      .setValue("");
                                }
                              }
                            }
                          });
                    }

                    @Override
                    public void onDisconnected(String type) {
                      // On disconnect, both cache-clean jobs that connect scheduled are cancelled.
                      NetworkThreads.mainHandler.post(
                          new Runnable() {
                            @Override
                            public void run() {
                              ServiceRegistry.getFirstOrNull(JobManager2.class)
                                  .cancelCleanCacheJob();
                              ServiceRegistry.getFirstOrNull(JobManager2.class)
                                  .cancelIdleCleanCacheJob();
                            }
                          });
                    }
                  });
              Application app = application;
              AppController.getInstance();
              ServiceRegistry.getFirstOrNull(AppCallback.class).init(app);
              ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class)
                  .markAppLaunchTime(StartupTimes.startTime);
              ServiceRegistry.getFirstOrNull(AppLaunchTracker2.class)
                  .sendAppActiveEvent(app, "From App Launch");
              // The app settings, which the server gives at every start.
              NetworkThreads.submit(new AppSettingsFetcher(app));
              // The settings fetch was submitted to the pool just before this point and is not
              // awaited, so it may still be running while the jobs are scheduled.
              ServiceRegistry.getFirstOrNull(JobManager2.class)
                  .scheduleJobs();
              ServiceRegistry.getFirstOrNull(ScheduledJobs.class)
                  .scheduleJobs();
              ServiceRegistry.getFirstOrNull(PushJobService.class)
                  .startJob(application);
              ServiceRegistry.getFirstOrNull(NetworkService.class)
                  .setDebug(false);
              ServiceRegistry.getFirstOrNull(SyncWakeJobService.class)
                  .initSyncWakeJob(app);
              ServiceRegistry.getFirstOrNull(PushSdkService.class)
                  .initPushSdkSettings(app);
              // The event carries 1 when the GPS or network location provider is on, and 0
              // otherwise.
              EventReporter.report(
                  app,
                  new BuzzStatEvents.GpsState(
                      DelayedStartupInitializer.isLocationEnabled(app) ? 1 : 0));
              // EventListener2.onInit runs only when ConsentManager reports that consent has not
              // been given.
              if (!ServiceRegistry.getFirstOrNull(ConsentManager.class)
                  .isConsentGiven())
                ServiceRegistry.getFirstOrNull(EventListener2.class)
                    .onInit(application);
              ServiceRegistry.getFirstOrNull(PushTask.class).registerReceivers();
              // This probe runs on a pool thread. It starts the video cache proxy, reads the cache
              // directory and stops the proxy. Any exception is reported, and a failure while
              // reporting is swallowed.
              NetworkThreads.execute(
                  new Runnable() {
                    @Override
                    public void run() {
                      try {
                        VideoPreloader videoPreloader =
                            ServiceRegistry.getFirst(VideoServiceProvider.class)
                                .getVideoCache();
                        videoPreloader.startProxy();
                        videoPreloader.getCacheDir();
                        videoPreloader.stopProxy();
                      } catch (Exception e) {
                        try {
                          ExceptionReporter.report(e);
                        } catch (Throwable ignored) {
                        }
                      }
                    }
                  });
              ServiceRegistry.getFirstOrNull(AlarmTriggerService.class)
                  .uploadAlarmTriggerTime(application);
              AppSetup.setup(app);
              // WebView remote debugging is turned on only when this check passes and the API
              // level is 19 or higher. Any throwable is ignored, and both paths end the run.
              if (TimeFormatUtils.isServiceEnabled()) {
                try {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    WebView.setWebContentsDebuggingEnabled(true);
                  return;
                } catch (Throwable ignored) {
                }
              }

              return;
            }
          }
        });
  }

  @Override
  public final void onSignal(String signal) {
    // This takes the same once-only path as the delayed trigger, using the global application
    // instance instead of the init argument.
    if (TextUtils.equals(signal, "bootFinished"))
      startTasks(ArticleApplication.getInstance());
  }

  /**
   * Returns true if either provider is enabled; for example, GPS off and network on gives true. A
   * null manager or any exception gives false.
   */
  public static boolean isLocationEnabled(Context context) {
    try {
      LocationManager locationManager =
          (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean result;
      if (locationManager != null) {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !networkEnabled) result = false;
        else result = true;
      } else {
        result = false;
      }

      return result;
    } catch (Exception ignored) {
    }

    return false;
  }
}
