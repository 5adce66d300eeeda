// Stand-in for the downloader library's AIDL interface RemoteFlag (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteFlag extends IInterface {
    boolean isSet() throws RemoteException;

    abstract class Stub extends Binder implements RemoteFlag {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
