/*
 * Android service that hands its lifecycle to a handler obtained from DownloaderFactory. onCreate
 * sets the factory context, fetches the handler and gives it a weak reference to this service.
 * onBind and onStartCommand forward to that handler when one is present, and onDestroy calls its
 * initService before dropping it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;

/**
 * DownloadService class
 *
 * Wrapper class of DownloadServiceHandler
 */
public class DownloadService extends Service {

    public static final String TAG = "DownloadService";
    public DownloadServiceApi handler;

    /**
     * Clears resource on service destroyed
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.initService();
            // Once cleared, onBind returns null and onStartCommand skips forwarding.
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Initiates current service
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DownloaderFactory.initContext(this);
        handler = DownloaderFactory.getDownloadServiceHandler();
        // A weak reference lets the handler reach the service without keeping it alive after
        // destruction.
        handler.setServiceRef(new WeakReference<>(this));
    }

    /**
     * Gets download service handler
     */
    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder("onBind downloadServiceHandler != null:").append(handler != null);
        if (handler != null) {
            return handler.onBind(intent);
        }

        return null;
    }

    /**
     * @return always START_REDELIVER_INTENT
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler != null) {
            handler.onStartCommand(intent, flags, startId);
        }

        // Returned even without a handler, so the system may restart the service and redeliver the
        // last intent.
        return Service.START_REDELIVER_INTENT;
    }
}
