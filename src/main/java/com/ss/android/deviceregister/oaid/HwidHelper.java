/*
 * Reads an identifier and a limit-ad-tracking flag from a bound identifier service. A
 * HwidServiceConnection published in the shared volatile hwidService field turns its binder into
 * an IdentifierService and releases its latch so a waiting caller can proceed. fetchHwidIdentifier
 * queries that stored service and clears and unbinds the connection if a call throws.
 */
package com.ss.android.deviceregister.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Pair;

import com.device.identifier.aidl.IdentifierService;

import java.util.concurrent.CountDownLatch;

public final class HwidHelper {

    /**
     * Returns null when the package is not installed, because NameNotFoundException is caught and
     * hwidVersion keeps its initial null.
     */
    public static Integer getHwidVersionCode(Context context) {
        Integer hwidVersion = null;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                hwidVersion = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hwidVersion;
    }

    public static Pair<String, Boolean> fetchHwidIdentifier(Context context) {
        // Reads the volatile field once, so the check and the calls below use the same connection
        // even if another thread clears the field.
        HwidServiceConnection current = hwidService;
        Pair<String, Boolean> result = null;
        // Returns null while nothing is bound or the binder has not arrived, so callers must treat
        // null as unavailable.
        if (current != null && current.identifierService != null) {
            IdentifierService service = current.identifierService;
            try {
                String id = service.getId();
                Boolean limitAdTracking = service.isLimitAdTracking();
                result = new Pair<>(id, limitAdTracking);
            } catch (Throwable e) {
                // On failure, drop and unbind the current connection
                if (hwidService != null) {
                    synchronized (HwidHelper.class) {
                        // Rechecked under the class lock so only one thread nulls and unbinds the
                        // connection when several calls fail at once.
                        if (hwidService != null) {
                            ServiceConnection connection = hwidService;
                            hwidService = null;
                            context.unbindService(connection);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static volatile HwidServiceConnection hwidService;

    public static final class HwidServiceConnection implements ServiceConnection {

        /**
         * Counted down on connect, even a failed one, and on disconnect, so a waiting thread stops
         * blocking.
         */
        public final CountDownLatch connectedLatch;

        /**
         * Stays null until onServiceConnected succeeds; it is written from the binder callback and
         * read without locking.
         */
        public IdentifierService identifierService;

        public HwidServiceConnection(CountDownLatch connectedLatch) {
            this.connectedLatch = connectedLatch;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            new StringBuilder("HwidCon#onServiceDisconnected").append(name);
            connectedLatch.countDown();
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            new StringBuilder("HwidCon#onServiceConnected ").append(name);
            try {
                IdentifierService binder;
                if (service == null) {
                    binder = null;
                } else {
                    // A same-process binder yields its local interface directly; otherwise the
                    // proxy wraps the remote binder for IPC calls.
                    IInterface iin = service.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    if (iin != null && iin instanceof IdentifierService) {
                        binder = (IdentifierService) iin;
                    } else {
                        binder = new IdentifierService.Stub.Proxy(service);
                    }
                }
                identifierService = binder;
            } catch (Throwable t) {
                /// We just ignore errors
            } finally {
                // In finally so the latch is released even when a null binder or an error leaves
                // identifierService unset.
                connectedLatch.countDown();
            }
        }
    }
}
