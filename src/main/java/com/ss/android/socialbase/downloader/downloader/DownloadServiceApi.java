/*
 * Declares the hooks a download Service delegates to, bound to a DownloadService subtype T. The
 * service reference is held through a WeakReference, so the implementation does not keep the
 * service alive. It covers binding, start commands, foreground notifications and starting or
 * pausing single tasks.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

public interface DownloadServiceApi<T extends DownloadService> {

    IBinder onBind(Intent intent);

    void startService();

    void cancelNotification(int downloadId);

    void startForeground(int downloadId, Notification notification);

    void onStartCommand(Intent intent, int flags, int startId);

    void setCallback(DownloadServiceCallback callback);

    void setServiceRef(WeakReference<T> serviceRef);

    void setForeground(boolean foreground);

    void startTask(DownloadTask task);

    void initService();

    void pauseTask(DownloadTask task);
}
