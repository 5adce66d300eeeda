/*
 * Downloads a file by handing the request to the first Downloader found in ServiceRegistry. The
 * blocking call runs on a background scheduler and its results are delivered on the Android main
 * thread. download calls onStart synchronously on the caller's thread, then subscribes to an
 * Observable whose body is doDownload. doDownload emits true and completes on success, and signals
 * an error when the Downloader returns false or throws. The subscriber turns a true emission into
 * onSuccess with the saved File and any error into onError, each only when a callback was
 * supplied.
 */
package com.ss.android.framework.image.manager;

import com.bytedance.i18n.business.framework.legacy.service.download.Callback2;
import com.bytedance.i18n.business.framework.legacy.service.download.Downloader;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.image.service.ImageDownloadCallback;
import com.ss.android.framework.image.service.ImageDownloader;
import com.ss.android.network.threadpool.NetworkThreads;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class ImageDownloaderImpl implements ImageDownloader {
    /**
     * Passed as the first argument to Downloader.download; 10 * 1024 * 1024 gives 10485760.
     */
    public int cacheSize = 10 * 1024 * 1024;


    @Override
    public final void download(
            final String url,
            final String directory,
            final String path,
            final ImageDownloadCallback callback) {

        // Empty Callback2 handed to the Downloader; it overrides nothing, so nothing it receives
        // reaches the ImageDownloadCallback.
        final Callback2 callback2 = new Callback2() {};
        if (callback != null) {
            callback.onStart(url);
        }

        // Nothing runs until the subscribe call below; subscribeOn keeps the blocking download off
        // the caller's thread and observeOn moves every callback to the main thread.
        Observable<Object> observable = Observable.create((Observable.OnSubscribe<Object>) subscriber ->
                doDownload(url, directory, path, callback2, subscriber))
                .subscribeOn(NetworkThreads.backgroundScheduler).observeOn(AndroidSchedulers.mainThread());


        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(url, throwable);
                }
            }

            @Override
            public void onNext(Object object) {
                // doDownload is the only emitter and emits only a Boolean true, so the cast and
                // the ret check always pass.
                boolean ret = (Boolean) object;
                if (ret && callback != null) {
                    callback.onSuccess(new File(directory, path));
                }
            }
        });
    }

    private void doDownload(String url, String directory, String path, Callback2 callback, Subscriber<? super Object> subscriber) {
        try {
            // getFirstOrNull can yield null; the NullPointerException from the next call is then
            // caught below and reported through onError.
            Downloader downloader = ServiceRegistry.getFirstOrNull(Downloader.class);
            boolean ret = downloader.download(
                    cacheSize, url, directory, null, path, callback, null, null, null, null, null);

            if (ret) {
                subscriber.onNext(ret);
                subscriber.onCompleted();
            } else {
                // A false result becomes an error, so the caller gets onError rather than
                // onSuccess.
                subscriber.onError(new Exception("download fail"));
            }
        } catch (Throwable t) {
           subscriber.onError(t);
        }
    }
}
