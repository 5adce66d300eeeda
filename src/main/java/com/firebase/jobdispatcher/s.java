/*
 * Manages one bound connection to a remote job service and the job invocations sent over it. Map a
 * marks each invocation false while it waits for the connection and true once the remote start
 * call has succeeded. onServiceConnected starts the waiting ones, b starts or restarts one, and
 * the a overloads stop or drop one. Every method is synchronized on the instance. Closing through
 * c is one-way: it clears the remote handle, sets d and unbinds, and after that start requests
 * only queue and return false.
 */
package com.firebase.jobdispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class s implements ServiceConnection {
    public final l b;
    public final Context c;
    public IRemoteJobService e;
    /**
     * Invocation to started state: FALSE means queued until the service connects, TRUE means the
     * remote start call succeeded.
     */
    public final Map<q, Boolean> a;
    /**
     * Set by c and never cleared here; while true, connection callbacks and stop requests are
     * ignored.
     */
    public boolean d;

    public s(l callback, Context context) {
        this.a = new HashMap<q, Boolean>();
        this.d = false;
        this.b = callback;
        this.c = context;
    }

    /**
     * Builds the Bundle sent to the remote service by passing the parameters and a fresh Bundle to
     * GooglePlayReceiver.a.
     */
    public static Bundle a(r parameters) {
        return GooglePlayReceiver.a.a(parameters, new Bundle());
    }

    /**
     * Only an invocation that was started remotely gets a remote stop; a queued one is just
     * dropped from the map. With sendResult false, removing the last invocation closes the
     * connection; with true it stays open.
     */
    public final synchronized void a(q invocation, boolean sendResult) {
        if (this.a()) {
            return;
        }
        if (Boolean.TRUE.equals(this.a.remove(invocation)) && this.b()) {
            this.a(sendResult, invocation);
        }
        if (!sendResult && this.a.isEmpty()) {
            this.c();
        }
    }

    private synchronized void a(boolean sendResult, q invocation) {
        try {
            // A RemoteException closes the whole connection instead of retrying the stop.
            this.e.a(s.a((r) invocation), sendResult);
        }
        catch (RemoteException remoteException) {
            this.c();
        }
    }

    public final synchronized boolean c(q invocation) {
        return this.a.containsKey(invocation);
    }

    public final synchronized boolean b() {
        if (this.e != null) {
            return true;
        }
        return false;
    }

    public final synchronized boolean a() {
        return this.d;
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName componentName, IBinder binder) {
        if (this.a()) {
            return;
        }
        IRemoteJobService service;
        if (binder == null) {
            service = null;
        } else {
            // A binder from the same process yields the local object; any other binder is wrapped
            // in a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.firebase.jobdispatcher.IRemoteJobService");
            if (localInterface != null && localInterface instanceof IRemoteJobService) {
                service = (IRemoteJobService) localInterface;
            } else {
                service = new IRemoteJobService.Stub.Proxy(binder);
            }
        }
        this.e = service;
        // start every request that was queued before the connection came up
        Set<q> started = new HashSet<q>();
        for (Map.Entry<q, Boolean> entry : this.a.entrySet()) {
            // Only queued entries (FALSE) are started here; entries already marked TRUE are
            // skipped.
            if (!Boolean.FALSE.equals(entry.getValue())) continue;
            try {
                this.e.a(s.a((r) entry.getKey()), this.b);
            }
            catch (RemoteException remoteException) {
                this.c();
                // After a failure the connection is closed and none of the entries started in this
                // pass are marked TRUE.
                return;
            }
            started.add(entry.getKey());
        }
        // Marks are applied after the loop instead of while iterating entrySet.
        for (q invocation : started) {
            this.a.put(invocation, Boolean.TRUE);
        }
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName componentName) {
        this.c();
    }

    /**
     * Drops the invocation without a remote stop call, and closes the connection once nothing is
     * left.
     */
    public final synchronized void a(q invocation) {
        this.a.remove(invocation);
        if (this.a.isEmpty()) {
            this.c();
        }
    }

    /**
     * Returns whether the invocation was started now. If it was already running, it is first
     * stopped without a result; if that stop closed the connection, the method returns false and
     * leaves the map entry unchanged. When not connected, it is stored FALSE for
     * onServiceConnected. Example: a new invocation while connected is started, stored TRUE, and
     * true is returned.
     */
    public final synchronized boolean b(q invocation) {
        boolean connected = this.b();
        if (connected) {
            if (Boolean.TRUE.equals(this.a.get(invocation))) {
                this.a(false, invocation);
                if (!this.b()) {
                    return false;
                }
            }
            try {
                this.e.a(s.a((r) invocation), this.b);
            }
            catch (RemoteException remoteException) {
                this.c();
                return false;
            }
        }
        this.a.put(invocation, connected);
        return connected;
    }

    /**
     * The d guard makes repeated calls do nothing. An IllegalArgumentException from unbindService
     * is swallowed, so closing never throws it.
     */
    public final synchronized void c() {
        if (!this.a()) {
            this.e = null;
            this.d = true;
            try {
                this.c.unbindService(this);
            }
            catch (IllegalArgumentException illegalArgumentException) {
            }
        }
    }
}
