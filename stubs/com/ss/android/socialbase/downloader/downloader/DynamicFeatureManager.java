// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.impls.DownloadDbHandler;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The download service's handler: tasks wait until the service has started (its start command),
 * then the task handler runs them. startService(Context, ServiceConnection) asks the system for
 * the service.
 */
public abstract class DynamicFeatureManager implements DownloadServiceApi<DownloadService> {
    protected volatile boolean serviceStarted;
    protected final List<DownloadTask> pendingTasks = new ArrayList<>();
    protected WeakReference<DownloadService> serviceRef;
    protected DownloadServiceCallback callback;

    public abstract void startService(Context context, ServiceConnection connection);

    @Override
    public void startService() {
        startService(DownloaderFactory.appContext, null);
    }

    @Override
    public void startTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (!serviceStarted) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
            startService();
            return;
        }
        DownloadDbHandler handler = DownloaderFactory.getDbHandler();
        if (handler != null) {
            handler.startTask(task);
        }
    }

    /** Takes a task that waits for the service back; a running one is paused. */
    @Override
    public void pauseTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        synchronized (pendingTasks) {
            if (pendingTasks.remove(task)) {
                return;
            }
        }
        DownloadDbHandler handler = DownloaderFactory.getDbHandler();
        if (handler != null) {
            handler.pause(task.getDownloadId());
        }
    }

    /** Runs the tasks that waited for the service. */
    protected void handlePendingTasks() {
        List<DownloadTask> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (DownloadTask task : tasks) {
            startTask(task);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void setServiceRef(WeakReference<DownloadService> serviceRef) {
        this.serviceRef = serviceRef;
    }

    @Override
    public void setCallback(DownloadServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startForeground(int downloadId, Notification notification) {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null && notification != null) {
            service.startForeground(downloadId, notification);
        }
    }

    @Override
    public void setForeground(boolean foreground) {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null && !foreground) {
            service.stopForeground(true);
        }
    }

    @Override
    public void cancelNotification(int downloadId) {
        Context context = DownloaderFactory.appContext;
        NotificationManager manager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(downloadId);
        }
    }

    /** The service is gone: later tasks wait for it again. */
    @Override
    public void initService() {
        serviceStarted = false;
        serviceRef = null;
    }
}
