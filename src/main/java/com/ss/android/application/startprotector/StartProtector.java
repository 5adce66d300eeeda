/*
 * Protects app start-up against repeated crashes. onPrepareWithApp points AppStateManager's crash
 * callback at trackCrash, which sends a "crash_occur" event or, when that fails, saves a
 * CrashRecord; onPrepare later uploads any saved records from a TaskRunnable and empties the
 * table. The "crashCount" value in StartupProtectorPrefs is the shared state that triggers
 * recovery: at three or more, pending tasks run, local storage is wiped and the count goes back to
 * 0. Ten seconds after onPrepareWithApp, a main-thread task asks AppStateManager to reset the
 * count.
 */
package com.ss.android.application.startprotector;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.i18n.business.framework.init.service.AppInitializer;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.lifecycle.AppStateManager;
import com.ss.android.application.app.lifecycle.files.FileUtils;
import com.ss.android.application.app.lifecycle.handler.CrashHandler;
import com.ss.android.application.app.lifecycle.util.ExecutorHolder;
import com.ss.android.application.app.lifecycle.util.StartupProtectorPrefs;
import com.ss.android.application.startprotector.model.CrashEvent;
import com.ss.android.application.startprotector.record.CrashRecord;
import com.ss.android.application.startprotector.record.CrashRecordDao;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.storage.AppStorageReporter;
import com.ss.android.utils.app.LazySingleton;

import java.io.File;
import java.util.List;

public class StartProtector implements AppInitializer {

    public static final String TAG = "a";
    /**
     * Supplies StartProtector instances to the LazySingleton through create().
     */
    public static LazySingleton<StartProtector> FACTORY = new LazySingleton<StartProtector>() {
        @Override
        public final StartProtector create() {
            return new StartProtector();
        }
    };

    /**
     * The DAO methods called by the task assert they are off the main thread, so the work is
     * handed to TaskRunnable.submit instead of running inline.
     */
    @Override
    public final void onPrepare() {

        // Uploads the crash records stored locally and clears them afterwards
        class CrashUploadTask extends TaskRunnable {
            @Override
            public final void run() {
                try {
                    CrashRecordDao dao = ServiceRegistry.getFirstOrNull(CrashRecordDao.class);
                    List<CrashRecord> records = dao.getAll();
                    if (records == null || records.isEmpty()) {
                        return;
                    }
                    // The rows are removed as soon as they are read, and the in-memory list is
                    // what gets reported below.
                    dao.deleteAll();
                    // Each stored field is copied onto a fresh CrashEvent, e.g. a record with
                    // continueCount 2 and pageShown 1 is reported with those same two values.
                    for (int i = 0; i < records.size(); i++) {
                        CrashRecord crashRecord = records.get(i);
                        CrashEvent crashEvent = new CrashEvent();
                        crashEvent.mTimeStamp = crashRecord.getTimestamp();
                        crashEvent.mStacktrace = crashRecord.getStacktrace();
                        crashEvent.mErrorMessage = crashRecord.getErrorMsg();
                        crashEvent.mContinueCount = crashRecord.getContinueCount();
                        crashEvent.mPageShown = crashRecord.getPageShown();
                        EventReporter.report(crashEvent);
                    }
                } catch (Throwable th) {
                    // Any failure here, database errors included, is passed to ExceptionReporter
                    // instead of escaping the task.
                    ExceptionReporter.reportException(th);
                }
            }
        }
        new CrashUploadTask().submit();
    }

    @Override
    public final void onPrepareWithApp(Application app) {
        AppStateManager manager = AppStateManager.getInstance();
        // This is set even when app is null, so crashes handed to AppStateManager's callback reach
        // trackCrash from this point on.
        manager.crashCallback = (throwable, stacktrace) -> trackCrash(manager, throwable, stacktrace);
        if (app != null) {
            AppStateManager.context = app;
            // The previous default handler is passed into CrashHandler, so it is kept rather than
            // discarded.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
            // After three crashes in a row, run the pending tasks and wipe the local data
            if (StartupProtectorPrefs.getInt("crashCount", 0) >= 3) {
                try {
                    // Null entries are skipped. getInstance() is called only for its side effect,
                    // and the static executor field is read directly.
                    for (Runnable runnable : manager.pendingTasks) {
                        if (runnable != null) {
                            ExecutorHolder.getInstance();
                            ExecutorHolder.executor.execute(runnable);
                        }
                    }
                    Context context = AppStateManager.context;
                    String[] paths = new String[0];
                    // Cache and files directories are emptied. The external cache is touched only
                    // when the storage state is "mounted", because getExternalCacheDir can return
                    // null otherwise.
                    FileUtils.clearDirectory(context.getCacheDir(), true);
                    FileUtils.clearDirectory(context.getFilesDir(), true);
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        FileUtils.clearDirectory(context.getExternalCacheDir(), true);
                    }
                    // The databases and shared_prefs directories under the app's data dir are
                    // deleted outright rather than emptied.
                    FileUtils.deleteDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
                    FileUtils.deleteDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
                    int length = paths.length;
                } catch (Throwable th) {
                }
                // This sits outside the try, so the count returns to 0 even if a wipe step throws,
                // and the next launch does not wipe again.
                StartupProtectorPrefs.putInt("crashCount", 0);
            }
            // Using the main looper makes the reset run on the main thread, whichever thread
            // called this method.
            Handler handler = new Handler(Looper.getMainLooper());

            class ResetCrashCountTask implements Runnable {
                @Override
                public final void run() {
                    manager.resetCrashCount();
                }
            }

            // 10000 ms is 10 s. If the process ends before then, resetCrashCount does not run for
            // this launch.
            handler.postDelayed(new ResetCrashCountTask(), 10000L);
        }
    }

    // Sends the crash event, or stores it locally when it can't be sent yet
    public static void trackCrash(AppStateManager manager, Throwable throwable, String stacktrace) {
        try {
            CrashEvent crashEvent = new CrashEvent();
            crashEvent.mStacktrace = stacktrace;
            crashEvent.mTimeStamp = System.currentTimeMillis();
            crashEvent.mErrorMessage = String.valueOf(throwable);
            // Records the counter as it stands at crash time. mPageShown is 1 when
            // AppStorageReporter's reported flag is set and 0 otherwise.
            crashEvent.mContinueCount = StartupProtectorPrefs.getInt("crashCount", 0);
            crashEvent.mPageShown = AppStorageReporter.getInstance().reported ? 1 : 0;
            // A false result means the event was not sent, so the crash is persisted for onPrepare
            // to upload on a later start.
            if (!CrashEvent.report(crashEvent)) {
                // String.valueOf turns a null throwable or stacktrace into the text "null", which
                // fits the NOT NULL errorMsg and stacktrace columns.
                ServiceRegistry.getFirstOrNull(CrashRecordDao.class)
                        .insert(new CrashRecord(String.valueOf(throwable), String.valueOf(stacktrace), crashEvent.mContinueCount, crashEvent.mPageShown));
            }
        } catch (Throwable th) {
        }
    }
}
