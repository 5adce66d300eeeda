/*
 * Translates each callback type of a download task between its local interface and its AIDL form,
 * in both directions. The wrap methods and fromRemoteDownloadTask build Stub objects that another
 * process can call into. The unwrap methods and toRemoteDownloadTask build local objects that
 * forward to a remote object. fromRemoteDownloadTask and toRemoteDownloadTask mirror each other
 * field by field, delegating to the per-type Stub and Adapter classes or to the wrap and unwrap
 * pairs here. Every conversion maps null to null, and the local-facing wrappers catch
 * RemoteException and return a default instead of throwing.
 */
package com.ss.android.socialbase.downloader.e;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadStatusListener;
import com.ss.android.socialbase.downloader.listener.ErrorCallback;
import com.ss.android.socialbase.downloader.listener.Flag;
import com.ss.android.socialbase.downloader.b.ParcelableChunk;
import com.ss.android.socialbase.downloader.b.ParcelableInfo;
import com.ss.android.socialbase.downloader.b.ParcelableResult;
import com.ss.android.socialbase.downloader.b.RemoteByteCounter;
import com.ss.android.socialbase.downloader.b.RemoteChunkHandler;
import com.ss.android.socialbase.downloader.b.RemoteErrorCallback;
import com.ss.android.socialbase.downloader.b.RemoteFlag;
import com.ss.android.socialbase.downloader.b.RemoteJsonSource;
import com.ss.android.socialbase.downloader.b.RemoteSpeedProvider;
import com.ss.android.socialbase.downloader.b.RemoteTaskFilter;
import com.ss.android.socialbase.downloader.filter.TaskFilter;
import com.ss.android.socialbase.downloader.downloader.ByteCounter;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadEvent;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/* Converts download callbacks between their local interfaces and their AIDL forms. */
public final class DownloadAidlConverter {
    /**
     * Shared by every listener built with postToMain true. It is created once when the class loads
     * and is bound to the main looper, so posted callbacks run on the main thread in the order
     * they were posted. The field is public and not final, so reassigning it changes where all
     * later posted callbacks go.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a ParcelableChunk stub that forwards each of its eleven callbacks to listener with
     * the same arguments. When postToMain is true, each call is posted to mainHandler as a
     * Runnable and returns to the caller at once. The listener then runs later on the main thread,
     * and any exception it throws surfaces there instead of reaching the caller. When postToMain
     * is false, the listener runs synchronously on the thread that delivered the call.
     */
    public static ParcelableChunk wrapDownloadListener(final DownloadListener3 listener, final boolean postToMain) {
        if (listener == null) {
            return null;
        }
        return new ParcelableChunk.Stub() {
            @Override
            public final void onSuccess(final DownloadInfo downloadInfo) throws RemoteException {
                // downloadInfo is captured by the Runnable, so the posted call sees the object
                // received here even though this method has already returned.
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onSuccess(downloadInfo);
                        }
                    });
                } else {
                    listener.onSuccess(downloadInfo);
                }
            }

            @Override
            public final void onResume(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onResume(downloadInfo);
                        }
                    });
                } else {
                    listener.onResume(downloadInfo);
                }
            }

            @Override
            public final void onStart(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onStart(downloadInfo);
                        }
                    });
                } else {
                    listener.onStart(downloadInfo);
                }
            }

            @Override
            public final void onFailed(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onFailed(downloadInfo);
                        }
                    });
                } else {
                    listener.onFailed(downloadInfo);
                }
            }

            @Override
            public final void onPause(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onPause(downloadInfo);
                        }
                    });
                } else {
                    listener.onPause(downloadInfo);
                }
            }

            // Progress goes through the same posting as every other event. With postToMain true, a
            // burst of progress calls queues one Runnable each on the main thread; the calls are
            // not merged.
            @Override
            public final void onProgress(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onProgress(downloadInfo);
                        }
                    });
                } else {
                    listener.onProgress(downloadInfo);
                }
            }

            @Override
            public final void onRetry(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onRetry(downloadInfo);
                        }
                    });
                } else {
                    listener.onRetry(downloadInfo);
                }
            }

            @Override
            public final void onFinish(final DownloadInfo downloadInfo) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onFinish(downloadInfo);
                        }
                    });
                } else {
                    listener.onFinish(downloadInfo);
                }
            }

            @Override
            public final void onError(final DownloadInfo downloadInfo, final BaseException ex) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onError(downloadInfo, ex);
                        }
                    });
                } else {
                    listener.onError(downloadInfo, ex);
                }
            }

            @Override
            public final void onWarn(final DownloadInfo downloadInfo, final BaseException ex) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onWarn(downloadInfo, ex);
                        }
                    });
                } else {
                    listener.onWarn(downloadInfo, ex);
                }
            }

            @Override
            public final void onRetryFail(final DownloadInfo downloadInfo, final BaseException ex) throws RemoteException {
                if (postToMain) {
                    DownloadAidlConverter.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onRetryFail(downloadInfo, ex);
                        }
                    });
                } else {
                    listener.onRetryFail(downloadInfo, ex);
                }
            }
        };
    }

    /**
     * Builds a local DownloadListener3 that forwards each callback to the remote ParcelableChunk
     * on the calling thread. A RemoteException, for instance when the remote process has died, is
     * printed and dropped. The local caller keeps going, that one event is lost for the remote
     * side, and later callbacks are still attempted.
     */
    public static DownloadListener3 unwrapRemoteListener(final ParcelableChunk remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadListener3() {
            @Override
            public final void onStart(DownloadInfo downloadInfo) {
                try {
                    remote.onStart(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPause(DownloadInfo downloadInfo) {
                try {
                    remote.onPause(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onResume(DownloadInfo downloadInfo) {
                try {
                    remote.onResume(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onSuccess(DownloadInfo downloadInfo) {
                try {
                    remote.onSuccess(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailed(DownloadInfo downloadInfo) {
                try {
                    remote.onFailed(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onProgress(DownloadInfo downloadInfo) {
                try {
                    remote.onProgress(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRetry(DownloadInfo downloadInfo) {
                try {
                    remote.onRetry(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFinish(DownloadInfo downloadInfo) {
                try {
                    remote.onFinish(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(DownloadInfo downloadInfo, BaseException baseException) {
                try {
                    remote.onError(downloadInfo, baseException);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onWarn(DownloadInfo downloadInfo, BaseException baseException) {
                try {
                    remote.onWarn(downloadInfo, baseException);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRetryFail(DownloadInfo downloadInfo, BaseException baseException) {
                try {
                    remote.onRetryFail(downloadInfo, baseException);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Wraps a local DownloadStatusListener as a ParcelableInfo stub. getKey, checkFlag and
     * onStatus forward directly, with no main-thread posting, unlike wrapDownloadListener. They
     * run on the thread that delivered the remote call, and their results go back to the caller.
     */
    public static ParcelableInfo wrapCallback(final DownloadStatusListener callback) {
        if (callback == null) {
            return null;
        }
        return new ParcelableInfo.Stub() {
            @Override
            public final String getKey() throws RemoteException {
                return callback.getKey();
            }

            @Override
            public final boolean checkFlag(boolean flag) throws RemoteException {
                return callback.checkFlag(flag);
            }

            @Override
            public final void onStatus(int status, DownloadInfo downloadInfo, String s, String s2) throws RemoteException {
                callback.onStatus(status, downloadInfo, s, s2);
            }
        };
    }

    /**
     * Local view of a remote ParcelableInfo; each call goes straight through on the caller's
     * thread.
     */
    public static DownloadStatusListener unwrapCallback(final ParcelableInfo remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadStatusListener() {
            @Override
            public final String getKey() {
                try {
                    return remote.getKey();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call yields a null key, so callers of getKey must handle null even
                    // if the remote side never returns one.
                    return null;
                }
            }

            @Override
            public final boolean checkFlag(boolean flag) {
                try {
                    return remote.checkFlag(flag);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed flag check reads as false.
                    return false;
                }
            }

            @Override
            public final void onStatus(int status, DownloadInfo downloadInfo, String s, String s2) {
                try {
                    remote.onStatus(status, downloadInfo, s, s2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Exposes a local DownloadTask as a DownloadEvent stub for another process. Nothing is
     * converted up front: each getter reads the task field at the moment it is called and wraps it
     * then. A field changed on the task afterwards is therefore seen by later calls, and each call
     * builds a fresh wrapper object.
     */
    public static DownloadEvent fromRemoteDownloadTask(final DownloadTask task) {
        if (task == null) {
            return null;
        }
        return new DownloadEvent.Stub() {
            @Override
            public final DownloadInfo getDownloadInfo() throws RemoteException {
                // DownloadInfo is returned as it is; it is the only getter here that needs no
                // stub.
                return task.downloadInfo;
            }

            @Override
            public final RemoteByteCounter getDownloadHandler() throws RemoteException {
                // The callback getters follow one pattern: null stays null, otherwise the field is
                // wrapped in its matching Stub class so the remote side gets an object it can call
                // back into.
                if (task.downloadHandler == null) {
                    return null;
                }
                return new ByteCounterStub(task.downloadHandler);
            }

            @Override
            public final ParcelableChunk getListener() throws RemoteException {
                // The main listener and the retry listener are delivered on the main thread
                // through mainHandler.
                return DownloadAidlConverter.wrapDownloadListener(task.listener, true);
            }

            @Override
            public final ParcelableChunk getNotifyListener() throws RemoteException {
                // Passing false means notifyListener callbacks are not posted, so they must
                // tolerate running off the main thread.
                return DownloadAidlConverter.wrapDownloadListener(task.notifyListener, false);
            }

            @Override
            public final ParcelableChunk getRetryListener() throws RemoteException {
                return DownloadAidlConverter.wrapDownloadListener(task.retryListener, true);
            }

            @Override
            public final ParcelableInfo getExecutor() throws RemoteException {
                return DownloadAidlConverter.wrapCallback(task.executor);
            }

            @Override
            public final RemoteFlag getSpeedCalculator() throws RemoteException {
                if (task.speedCalculator == null) {
                    return null;
                }
                return new FlagStub(task.speedCalculator);
            }

            @Override
            public final RemoteErrorCallback getConnectionFactory() throws RemoteException {
                if (task.connectionFactory == null) {
                    return null;
                }
                return new ErrorCallbackStub(task.connectionFactory);
            }

            @Override
            public final RemoteTaskFilter getRetryPolicy() throws RemoteException {
                if (task.retryPolicy == null) {
                    return null;
                }
                return new TaskFilterStub(task.retryPolicy);
            }

            @Override
            public final RemoteSpeedProvider getTaskQueue() throws RemoteException {
                if (task.taskQueue == null) {
                    return null;
                }
                return new SpeedProviderStub(task.taskQueue);
            }

            @Override
            public final RemoteChunkHandler getStorage() throws RemoteException {
                if (task.storage == null) {
                    return null;
                }
                return new ChunkHandlerStub(task.storage);
            }

            @Override
            public final RemoteJsonSource getErrorCallback() throws RemoteException {
                if (task.errorCallback == null) {
                    return null;
                }
                return new JsonSourceStub(task.errorCallback);
            }

            @Override
            public final ParcelableResult getRequestConfig() throws RemoteException {
                // Unlike most getters here, the null check for requestConfig happens inside
                // wrapUriResolver.
                return DownloadAidlConverter.wrapUriResolver(task.requestConfig);
            }
        };
    }

    /**
     * Rebuilds a local DownloadTask from a DownloadEvent, mirroring fromRemoteDownloadTask field
     * by field. Each remote object is wrapped in its Adapter class or unwrapped into its local
     * interface, and null fields stay null. Each getter is called once here, so the resulting task
     * holds fixed wrappers instead of re-reading the event.
     */
    public static DownloadTask toRemoteDownloadTask(DownloadEvent downloadEvent) {
        ByteCounter byteCounter;
        Flag flag;
        ErrorCallback errorHandler;
        TaskFilter taskFilter;
        if (downloadEvent == null) {
            return null;
        }
        try {
            // The task is constructed from the DownloadInfo first, then the remaining fields are
            // filled in one by one; if any getter throws, the partly built task is discarded.
            DownloadTask downloadTask = new DownloadTask(downloadEvent.getDownloadInfo());
            RemoteByteCounter remoteByteCounter = downloadEvent.getDownloadHandler();
            if (remoteByteCounter == null) {
                byteCounter = null;
            } else {
                byteCounter = new ByteCounterAdapter(remoteByteCounter);
            }
            downloadTask.downloadHandler = byteCounter;
            // All three listeners are unwrapped without any main-thread posting on this side. Any
            // posting happens inside the stub on the other side, such as the ones
            // wrapDownloadListener builds.
            downloadTask.listener = unwrapRemoteListener(downloadEvent.getListener());
            downloadTask.notifyListener = unwrapRemoteListener(downloadEvent.getNotifyListener());
            downloadTask.retryListener = unwrapRemoteListener(downloadEvent.getRetryListener());
            downloadTask.executor = unwrapCallback(downloadEvent.getExecutor());
            RemoteFlag speedCalculator = downloadEvent.getSpeedCalculator();
            if (speedCalculator == null) {
                flag = null;
            } else {
                flag = new FlagAdapter(speedCalculator);
            }
            downloadTask.speedCalculator = flag;
            RemoteErrorCallback connectionFactory = downloadEvent.getConnectionFactory();
            if (connectionFactory == null) {
                errorHandler = null;
            } else {
                errorHandler = new ErrorCallbackAdapter(connectionFactory);
            }
            downloadTask.connectionFactory = errorHandler;
            RemoteJsonSource errorCallback = downloadEvent.getErrorCallback();
            downloadTask.errorCallback = errorCallback == null ? null : new JsonSourceAdapter(errorCallback);
            RemoteTaskFilter retryPolicy = downloadEvent.getRetryPolicy();
            if (retryPolicy == null) {
                taskFilter = null;
            } else {
                taskFilter = new TaskFilterAdapter(retryPolicy);
            }
            downloadTask.retryPolicy = taskFilter;
            RemoteChunkHandler storage = downloadEvent.getStorage();
            downloadTask.storage = storage == null ? null : new ChunkHandlerAdapter(storage);
            // requestConfig becomes a DownloadInfoProvider whose resolveUri calls go to the remote
            // side.
            downloadTask.requestConfig = unwrapUriResolver(downloadEvent.getRequestConfig());
            RemoteSpeedProvider taskQueue = downloadEvent.getTaskQueue();
            downloadTask.taskQueue = taskQueue == null ? null : new SpeedProviderAdapter(taskQueue);
            return downloadTask;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps a local DownloadInfoProvider as a ParcelableResult stub whose resolveUri passes both
     * strings through and returns the Uri to the remote caller.
     */
    public static ParcelableResult wrapUriResolver(final DownloadInfoProvider urlResolver) {
        if (urlResolver == null) {
            return null;
        }
        return new ParcelableResult.Stub() {
            @Override
            public final Uri resolveUri(String str, String s) throws RemoteException {
                return urlResolver.resolveUri(str, s);
            }
        };
    }

    /**
     * Local view of a remote ParcelableResult.
     */
    public static DownloadInfoProvider unwrapUriResolver(final ParcelableResult remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadInfoProvider() {
            @Override
            public final Uri resolveUri(String str, String s) {
                try {
                    return remote.resolveUri(str, s);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed remote call resolves to null, which callers cannot tell apart from
                    // the remote side returning null.
                    return null;
                }
            }
        };
    }
}
