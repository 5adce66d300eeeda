/*
 * Registers one shared handler with the crash callback lists, writes a small properties record per
 * crash into the alog cache directory, and uploads the newest hot log files found for a crash.
 * uploadHotLogs asks a LogFinder for files and builds an AlogRequest from common params, device id
 * and process name. It then records a begin event, packs the files into a session-named archive,
 * and uploads either on a TaskExecutor (when called on the main thread) or directly. The listener,
 * alogDir and logFinder fields are volatile so values set on one thread are seen by crash-time
 * callers on another.
 */
package com.bytedance.crash.attach;

import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.Constants;
import com.bytedance.crash.CrashCallback;
import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.InnerErrorMonitor;
import com.bytedance.crash.entity.AlogRequest;
import com.bytedance.crash.event.Event;
import com.bytedance.crash.event.EventFactory;
import com.bytedance.crash.event.EventMonitor;
import com.bytedance.crash.runtime.HeaderProvider;
import com.bytedance.crash.runtime.TaskExecutor;
import com.bytedance.crash.upload.AlogUploader;
import com.bytedance.crash.util.DeviceUtils;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.IoUtils;
import com.bytedance.crash.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Records crash information for alog and uploads the most recent hot log files.
 */
public class AlogCrashHandler implements CrashCallback {

    public volatile CrashListener listener;
    public volatile String alogDir;
    public volatile LogFinder logFinder;

    /**
     * Reads the listener inside a try so any Throwable is reported under NPTH_CATCH instead of
     * reaching the crash path; uploadHotLogs calls it before looking for files.
     */
    public final void prepareListener() {
        if (listener != null) {
            try {
                CrashListener currentListener = listener;
            } catch (Throwable e) {
                InnerErrorMonitor.instance.report("NPTH_CATCH", e);
            }
        }
    }

    public static volatile AlogCrashHandler instance;

    /**
     * Double-checked locking: the volatile field publishes the fully built instance, and the
     * second null check inside the lock keeps two racing threads from each constructing, and so
     * registering, a handler.
     */
    public static AlogCrashHandler getInstance() {
        if (instance == null) {
            synchronized (AlogCrashHandler.class) {
                if (instance == null) {
                    instance = new AlogCrashHandler();
                }
            }
        }
        return instance;
    }

    public AlogCrashHandler() {
        // The type is fixed to ALL, so only the first case runs and the handler joins all four
        // callback lists; the constructor is public, so every instance built adds itself again.
        CrashType type = CrashType.ALL;
        switch (type) {
            case ALL:
                CrashManager.callbackCenter.launchCallbacks.add(this);
                CrashManager.callbackCenter.javaCallbacks.add(this);
                CrashManager.callbackCenter.nativeCallbacks.add(this);
                CrashManager.callbackCenter.anrCallbacks.add(this);
                break;
            case JAVA:
                CrashManager.callbackCenter.javaCallbacks.add(this);
                break;
            case NATIVE:
                CrashManager.callbackCenter.nativeCallbacks.add(this);
                break;
            case LAUNCH:
                CrashManager.callbackCenter.launchCallbacks.add(this);
                break;
            case ANR:
                CrashManager.callbackCenter.anrCallbacks.add(this);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCrash(CrashType crashType, String filePath, Thread thread) {
        if (crashType.equals(CrashType.NATIVE)) {
        }
    }

    /**
     * Any Throwable in the body, including the one Properties throws for a null process name, is
     * reported under NPTH_CATCH and ends the call without an event.
     */
    public final void writeCrashProperties(CrashType crashType, long timestamp, String fileAbsolutePath) {
        String process = DeviceUtils.getCurrentProcessName(CrashManager.applicationContext);
        try {
            if (this.listener != null) {
                try {
                    CrashListener currentListener = listener;
                } catch (Throwable e) {
                    InnerErrorMonitor.instance.report("NPTH_CATCH", e);
                }
            }
            // The name joins the type name, an underscore, the given path and .atmp; an existing
            // file ends the call early, so a repeat for the same crash neither rewrites it nor
            // records a second ALOG_CRASH_RECORDED event.
            File file = new File(PathUtils.getAlogCacheDir(CrashManager.applicationContext), crashType.getName() + "_" + fileAbsolutePath + ".atmp");
            if (file.exists()) {
                return;
            }

            // The cache directory may not exist yet, and opening the output stream needs it.
            file.getParentFile().mkdirs();
            Properties properties = new Properties();
            properties.setProperty("process_name", process);
            properties.setProperty("crash_time", String.valueOf(timestamp));
            // Properties rejects null values, so alogDir is stored only once it has been set.
            if (alogDir != null) {
                properties.setProperty("alogDir", alogDir);
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                properties.store(out, "");
                out.close();
            } catch (Throwable e) {
            } finally {
                IoUtils.closeQuietly(out);
            }
            // A failed write is swallowed above, so the event is still recorded even when the file
            // is missing or partial.
            Event event = EventFactory.createEvent(crashType, Constants.EventType.ALOG_CRASH_RECORDED, timestamp, null);
            EventMonitor.addEvent(event);
        } catch (Throwable e) {
            InnerErrorMonitor.instance.report("NPTH_CATCH", e);
        }
    }

    /**
     * Returns false only for an empty or missing crashDir or a null finder; every later outcome,
     * including no files, missing params or a failed upload, returns true, so the result means the
     * directory was processed, not that logs were sent.
     */
    public final boolean uploadHotLogs(String crashDir, CrashType crashType, long crashTime, String currentProcess, String logPath, String javaCrashMessage, LogFinder finder) {
        if (TextUtils.isEmpty(crashDir)) {
            return false;
        }

        File file = new File(crashDir);
        if (!file.exists()) {
            return false;
        }

        this.prepareListener();
        if (finder == null) {
            return false;
        }
        List<String> list = finder.findLogFiles(crashDir, crashTime);
        // No hot files or no process name leaves nothing to send, but the directory still counts
        // as handled.
        if (list.size() <= 0 || currentProcess == null) {
            return true;
        }
        try {
            final AlogRequest uploadTask = new AlogRequest();

            Map<String, Object> config = CrashManager.params.getCommonParams();
            if (config != null) {
                // A missing "aid" entry leaves the aid null, so the empty check below skips the
                // upload.
                uploadTask.aid = config.get("aid") != null ? String.valueOf(config.get("aid")) : null;
            }

            uploadTask.deviceId = CrashManager.params.getDeviceId();
            uploadTask.processName = currentProcess;
            uploadTask.alogFiles = list;

            final String hotEvent = Constants.EventType.ALOG_UPLOAD_BEGIN;
            JSONObject params = HeaderProvider.getInstance().getHeader(crashTime);
            final Event event = new Event();
            event.crashTime = crashTime;
            event.eventTime = System.currentTimeMillis();
            event.event = hotEvent;
            // Without a crash type the event is still built but never added, here or after a
            // successful upload.
            if (crashType != null) {
                event.crashType = crashType.getName();
            }
            EventFactory.fillHeader(event, params);
            if (crashType != null) {
                EventMonitor.addEvent(event);
            }

            // Every field the upload needs must be non-empty; if any is missing, the begin event
            // may already be recorded but no archive is built and nothing is uploaded.
            boolean paramsReady = !(TextUtils.isEmpty(uploadTask.aid) || TextUtils.isEmpty(uploadTask.deviceId) || TextUtils.isEmpty(uploadTask.processName) || uploadTask.alogFiles == null || uploadTask.alogFiles.size() == 0);
            if (!paramsReady) {
                return true;
            }

            // The archive lives in the alog cache directory under the session id; it is deleted
            // only after a successful upload, so after a failure it stays on disk.
            final String zipPath = FileUtils2.packAlogFiles(PathUtils.getAlogCacheDir(CrashManager.applicationContext), String.format("alog_%s.npth", CrashManager.getSessionId()), uploadTask.deviceId,
                    uploadTask.aid, uploadTask.processName, uploadTask.alogFiles);

            // javaCrashMessage is treated as a file path and deleted once packing has run.
            if (!TextUtils.isEmpty(javaCrashMessage)) {
                FileUtils2.deleteFile(javaCrashMessage);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The upload is given the original file list, not the packed archive path.
                    boolean isSuccess = AlogUploader.getInstance().uploadAlog(uploadTask.aid, uploadTask.deviceId, uploadTask.processName, uploadTask.alogFiles);
                    if (isSuccess) {
                        if (crashType != null) {
                            EventMonitor.addEvent(event.eventType(Constants.EventType.ALOG_UPLOAD_SUCCESS));
                        }

                        FileUtils2.deleteFile(zipPath);
                    }
                }
            };
            // On the main thread the upload is posted to the task executor and a posting failure
            // is ignored; on any other thread it runs synchronously before this method returns.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                try {
                    TaskExecutor.getInstance().post(runnable);
                } catch (Throwable e) {
                }
            } else {
                runnable.run();
            }
        } catch (Throwable e) {
            InnerErrorMonitor.instance.report("NPTH_CATCH", e);
        }
        return true;
    }
}
