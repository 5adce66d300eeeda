// Stand-in for the downloader library's AIDL interface RemoteErrorCallback (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface RemoteErrorCallback extends IInterface {
    void onError(DownloadInfo info, BaseException e, int status) throws RemoteException;

    abstract class Stub extends Binder implements RemoteErrorCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
