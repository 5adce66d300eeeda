package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

/**
 * IndependentProcessDownloadService class
 *
 * Wrapper class of DownloadServiceHandler for the independent download process
 */
public class IndependentProcessDownloadService extends DownloadService {

    public static final String TAG5 = "IndependentProcessDownloadService";

    /**
     * Initiates current service
     */
    @Override
    public void onCreate() {
        // super.onCreate already sets up the shared handler; the lines below replace it with the
        // independent one.
        super.onCreate();
        DownloaderFactory.initContext(this);
        handler = DownloaderFactory.getIndependentServiceHandler();
        handler.setServiceRef(new WeakReference<>(this));
    }

}
