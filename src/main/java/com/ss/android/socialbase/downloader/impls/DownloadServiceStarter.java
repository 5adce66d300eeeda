/*
 * Starts the library's DownloadService with a plain startService call and, when the service
 * reports its start command, marks it started and lets the inherited DynamicFeatureManager process
 * its queued tasks.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DynamicFeatureManager;

public class DownloadServiceStarter extends DynamicFeatureManager {
    public static final String TAG = "h";

    @Override
    public final void onStartCommand(Intent intent, int flags, int startId) {
        // The flag is set before the queued tasks are handled, so work added while they run can go
        // straight to the started service.
        serviceStarted = true;
        handlePendingTasks();
    }

    /**
     * The service connection is not used; the service is started, not bound, and a failure to
     * start is printed and swallowed.
     */
    @Override
    public final void startService(Context context, ServiceConnection serviceConnection) {
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
