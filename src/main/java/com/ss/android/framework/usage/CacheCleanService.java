/*
 * Runs a delayed cache clean from a started Android service and holds the process-wide set of
 * paths that a clean must leave alone. A start intent whose boolean extra start_flag is true
 * schedules one clean a minute later on a daemon timer, replacing any pending one. Any other
 * non-null intent cancels the timer and stops the service. The clean goes through the first
 * registered cache manager, and its outcome is reported as an event.
 */
package com.ss.android.framework.usage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CacheCleanService extends Service {
    // Paths that are left in place when the cache is cleaned.
    public static final Set<String> cachePaths = new HashSet();
    /**
     * Set true once a clean is scheduled, and false when the service is told to stop or the
     * scheduled task starts running; it is static, so every instance shares it.
     */
    public static boolean cleanRunning = false;
    public Timer cleanTimer;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind, so work arrives only through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the keep list as soon as the service is created, before any start command can
        // schedule a clean.
        addDefaultCachePaths(getApplication());
    }

    /**
     * Fills the keep list. The cache manager calls it before each clean too, so the paths are kept
     * whether or not this service was ever started.
     */
    public static void addDefaultCachePaths(Context applicationContext) {
        File extCacheDir = CacheDirs.getCacheDir(applicationContext, true);
        addCachePath(CacheDirs.getCacheDir(applicationContext, false).getPath());
        // Asks for the external cache directory again when the first lookup gave null.
        File splashParent = extCacheDir == null ? CacheDirs.getCacheDir(applicationContext, true) : extCacheDir;
        File f = new File(splashParent, "splash-cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        addCachePath(f.getPath());
        File extCacheDir2 = extCacheDir == null ? CacheDirs.getCacheDir(applicationContext, true) : extCacheDir;
        f = new File(extCacheDir2, "ugc-media-cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        addCachePath(f.getPath());
        addCachePath(new File(extCacheDir, "metab-cache").getPath());
        extCacheDir2 = applicationContext.getCacheDir();
        // These paths are built by string concatenation under the internal cache directory, so
        // they must match the child paths that File reports for deletion to skip them.
        addCachePath(extCacheDir2 + "/WebView");
        addCachePath(extCacheDir2 + "/tbcache");
        addCachePath(extCacheDir2 + "/music");
        addCachePath(extCacheDir2 + "/upload");
    }

    public static void addCachePath(String path) {
        cachePaths.add(path);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // 2 is Service.START_NOT_STICKY, so a null intent schedules nothing and asks the
            // system not to recreate the service.
            return 2;
        }
        if (intent == null) {
            return 2;
        }
        if (intent.getBooleanExtra("start_flag", false)) {
            if (this.cleanTimer != null) {
                // Cancelling the earlier timer means repeated start intents push the clean back
                // instead of running it twice.
                this.cleanTimer.cancel();
            }
            // A daemon timer thread does not keep the process alive on its own.
            this.cleanTimer = new Timer("clean_cache_timer", true);
            // The task fires once, 60000 ms (one minute) after the start command.
            this.cleanTimer.schedule(new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    CacheCleanService.cleanRunning = false;
                    boolean cleaned = false;
                    try {
                        try {
                            // Runs on the timer thread; an exception is reported and leaves
                            // cleaned false, which the end event then records.
                            cleaned = ServiceRegistry.getFirstOrNull(CacheManager.class).clearCache(CacheCleanService.this.getApplicationContext());
                        } catch (Exception e) {
                            ExceptionReporter.reportException(e);
                        }
                    } catch (Throwable th) {
                        // Any Throwable that escapes the inner catch, such as an Error, still
                        // produces an end event marked unsuccessful before it propagates.
                        EventReporter.report(CacheCleanService.this, new AppEvents.CacheCleanEvent("Custom Service", "Clean End", false));
                        throw th;
                    }
                    EventReporter.report(CacheCleanService.this, new AppEvents.CacheCleanEvent("Custom Service", "Clean End", cleaned));
                }
            }, 60000);
            cleanRunning = true;
        } else {
            if (this.cleanTimer != null) {
                this.cleanTimer.cancel();
                this.cleanTimer = null;
            }
            stopSelf();
            cleanRunning = false;
        }
        // 3 is Service.START_REDELIVER_INTENT: if the process dies, the system restarts the
        // service and redelivers the last intent, so a scheduled clean is requested again.
        return 3;
    }
}
