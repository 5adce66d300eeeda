// Stand-in for the downloader library's AIDL interface ParcelableInfo (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface ParcelableInfo extends IInterface {
    String getKey() throws RemoteException;

    boolean checkFlag(boolean flag) throws RemoteException;

    void onStatus(int status, DownloadInfo info, String a, String b) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableInfo {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
