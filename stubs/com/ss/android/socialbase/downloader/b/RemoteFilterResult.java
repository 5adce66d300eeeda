// Stand-in for the downloader library's AIDL interface RemoteFilterResult (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

public interface RemoteFilterResult extends IInterface {
    boolean matches() throws RemoteException;

    void addUrls(List<String> urls) throws RemoteException;

    abstract class Stub extends Binder implements RemoteFilterResult {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
