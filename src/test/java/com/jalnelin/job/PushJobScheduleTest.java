package com.jalnelin.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager;
import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.business.framework.push.service.ScheduledJobs;
import com.jalnelin.AlarmJobService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.JobSchedulerService;
import com.jalnelin.clock.AlarmPushModel;
import com.jalnelin.sdk.util.AppLogListener;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.applog.AppLogSettings;
import java.io.File;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Push: the push SDK's jobs. The start-up's delayed tasks schedule the heartbeat and token refresh
 * jobs at the intervals the server's settings give and the wake-up alarm, and report the user's
 * next alarm clock; leaving the app schedules the cache clean jobs, coming back cancels them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushJobScheduleTest {
  @After
  public void tearDown() throws Exception {
    // The app log's batch interval back to its default, in its settings and its sender.
    AppLog.ConfigUpdateListener provider =
        AppLog.configProviderRef == null ? null : AppLog.configProviderRef.get();
    if (provider != null) {
      provider.handleConfigUpdate(new JSONObject().put("batch_event_interval", 60L));
    }
    // Settings that give back the jobs' intervals' defaults.
    AppSettingsJobTest.turnOff();
  }

  @Test
  public void theStartSchedulesThePushJobsAndLeavingTheAppTheCacheCleans() throws Exception {
    // The server's settings: a heartbeat every 15 minutes, a token refresh every hour.
    Application app = TestApp.start("{\"app_settings\": {\"gcm_wake_job_interval\": 900, \"refresh_token_job_interval\": 3600}}");
    // The user's next alarm clock rings in an hour, set before the start-up's delayed tasks run
    // (they report it).
    long ring = System.currentTimeMillis() + 3600_000L;
    app.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(ring, null),
        PendingIntent.getBroadcast(app, 0, new Intent("ring"), PendingIntent.FLAG_IMMUTABLE));
    // The start-up's delayed tasks run 7 seconds after the start: they fetch the settings and
    // schedule the jobs, again once the fetched intervals change.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    // The jobs go to the scheduler the registered job manager holds (the platform's, API 21 on).
    JobManagerImplv21 jobs = (JobManagerImplv21)
        ((JobManager) ServiceRegistry.getFirst(JobManager2.class)).mJobManager;
    JobScheduler scheduler = jobs.mJobScheduler;
    TestApp.await(2000, () -> scheduler.getPendingJob(2) != null
        && scheduler.getPendingJob(2).getIntervalMillis() == 3_600_000L);
    JobInfo heartbeat = scheduler.getPendingJob(1);
    assertEquals(JobSchedulerService.class.getName(), heartbeat.getService().getClassName());
    // The job service is the app's, bound by the system's scheduler alone.
    assertEquals(Manifest.permission.BIND_JOB_SERVICE,
        app.getPackageManager().getServiceInfo(heartbeat.getService(), 0).permission);
    assertTrue(heartbeat.isPeriodic());
    assertEquals(900_000L, heartbeat.getIntervalMillis());
    assertEquals(3_600_000L, scheduler.getPendingJob(2).getIntervalMillis());
    assertNull(scheduler.getPendingJob(4));
    // The wake-up alarm: every four hours, it starts the app's alarm service.
    AlarmManager alarms = ((AlarmJobManager) ServiceRegistry.getFirst(ScheduledJobs.class)).mAlarmManager;
    ScheduledAlarm wakeUp = null;
    for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
      Intent started = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
      if (started != null && started.getComponent() != null
          && AlarmJobService.class.getName().equals(started.getComponent().getClassName())) {
        wakeUp = alarm;
        assertNotNull(app.getPackageManager().resolveService(started, 0));
      }
    }
    assertEquals(4 * 3600_000L, wakeUp.getIntervalMs());
    // The alarm clock's time is reported (and kept, not to report it again that day).
    assertEquals(ring, (long) AlarmPushModel.getInstance().mAlarmTime.getTypedValue());

    // The user leaves the app's page (the app is in the background 800 ms later): the cache clean
    // (after its delay) and the idle clean.
    ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup().pause();
    try {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(JobSchedulerService.class.getName(),
          scheduler.getPendingJob(4).getService().getClassName());
      assertTrue(scheduler.getPendingJob(5).isRequireDeviceIdle());
    } finally {
      // Back in the foreground: both are cancelled.
      page.resume();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNull(scheduler.getPendingJob(4));
    assertNull(scheduler.getPendingJob(5));

    // The app log's config provider is the registry's AppLogConfigService, the push SDK's
    // AppLogListener: it hands the server's log config to the listener the start added, which
    // keeps the batch upload interval.
    AppLog.ConfigUpdateListener provider = AppLog.configProviderRef.get();
    assertTrue(provider instanceof AppLogListener);
    provider.handleConfigUpdate(new JSONObject().put("batch_event_interval", 30L));
    assertEquals(30L, (long) ((AppLogSettings) ServiceRegistry.getFirst(ServiceBridge.class))
        .batchEventInterval.getTypedValue());
  }

  /** The clean that the cache clean jobs run empties cache/ but for the folders it keeps. */
  @Test
  public void theCacheCleanKeepsTheFoldersOnItsKeepList() throws Exception {
    Application app = TestApp.start();
    File kept = new File(app.getCacheDir(), "WebView/state");
    File dropped = new File(app.getCacheDir(), "images/old.jpg");
    for (File file : new File[] {kept, dropped}) {
      file.getParentFile().mkdirs();
      assertTrue(file.createNewFile());
    }
    ServiceRegistry.getFirst(CacheManager.class).clearCache(app);
    assertTrue(kept.exists());
    assertFalse(dropped.exists());
  }
}
