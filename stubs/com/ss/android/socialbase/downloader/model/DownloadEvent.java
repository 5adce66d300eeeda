// Stand-in for the downloader library's AIDL interface DownloadEvent (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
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

public interface DownloadEvent extends IInterface {
    DownloadInfo getDownloadInfo() throws RemoteException;

    RemoteByteCounter getDownloadHandler() throws RemoteException;

    ParcelableChunk getListener() throws RemoteException;

    ParcelableChunk getNotifyListener() throws RemoteException;

    ParcelableChunk getRetryListener() throws RemoteException;

    ParcelableInfo getExecutor() throws RemoteException;

    RemoteFlag getSpeedCalculator() throws RemoteException;

    RemoteErrorCallback getConnectionFactory() throws RemoteException;

    RemoteTaskFilter getRetryPolicy() throws RemoteException;

    RemoteSpeedProvider getTaskQueue() throws RemoteException;

    RemoteChunkHandler getStorage() throws RemoteException;

    RemoteJsonSource getErrorCallback() throws RemoteException;

    ParcelableResult getRequestConfig() throws RemoteException;

    /**
     * A generated AIDL Stub has asInterface and overrides onTransact to unpack each call; this one
     * has neither, so transact calls get Binder's default handling and reach none of these
     * methods.
     */
    abstract class Stub extends Binder implements DownloadEvent {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
