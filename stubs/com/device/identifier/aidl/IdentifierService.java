// Stand-in for the device vendor's open device identifier AIDL interface
// (com.uodis.opendevice.aidl.OpenDeviceIdentifierService): the advertising id and its limit-ad-tracking
// flag, read from the vendor service over its binder.
package com.device.identifier.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTracking() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no asInterface, onTransact or attachInterface,
     * so it cannot serve calls; only its Proxy, which calls a remote binder, does any work.
     */
    abstract class Stub extends android.os.Binder implements IdentifierService {
        public static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /** Calls the remote service through its binder. */
        public static class Proxy implements IdentifierService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLimitAdTracking() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
