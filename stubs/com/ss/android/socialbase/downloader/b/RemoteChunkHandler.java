// Stand-in for the downloader library's AIDL interface RemoteChunkHandler (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteChunkHandler extends IInterface {
    boolean handle(long offset, long length, RemoteAction action) throws RemoteException;

    abstract class Stub extends Binder implements RemoteChunkHandler {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
