// Stand-in for the downloader library's AIDL interface ParcelableChunk (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface ParcelableChunk extends IInterface {
    void onStart(DownloadInfo info) throws RemoteException;

    void onPause(DownloadInfo info) throws RemoteException;

    void onResume(DownloadInfo info) throws RemoteException;

    void onSuccess(DownloadInfo info) throws RemoteException;

    void onFailed(DownloadInfo info) throws RemoteException;

    void onProgress(DownloadInfo info) throws RemoteException;

    void onRetry(DownloadInfo info) throws RemoteException;

    void onFinish(DownloadInfo info) throws RemoteException;

    void onError(DownloadInfo info, BaseException e) throws RemoteException;

    void onWarn(DownloadInfo info, BaseException e) throws RemoteException;

    void onRetryFail(DownloadInfo info, BaseException e) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableChunk {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
