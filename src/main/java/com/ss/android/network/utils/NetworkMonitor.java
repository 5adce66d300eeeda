/*
 * Tracks the device's current network type and tells registered listeners when it changes. The
 * constructor registers a connectivity broadcast receiver, and each broadcast schedules
 * updateNetworkTypeAsync on a background executor. That task re-queries NetworkUtils, stores the
 * result in currentNetworkType and passes it to notifyListeners. Listeners are held through
 * WeakRef in a shared list that is guarded by synchronizing on the list itself. isNetworkAvailable
 * reads the cached type and only re-queries the system when the cache says NONE.
 */
package com.ss.android.network.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.common.utility.ref.WeakRef;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.network.threadpool.SSThreadPoolProvider;
import com.ss.android.network.utils.NetworkUtils.NetworkType;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkMonitor {
    /**
     * Starts as MOBILE, so isNetworkAvailable reports true until the first background refresh has
     * run.
     */
    public NetworkType currentNetworkType = NetworkType.MOBILE;
    public final Context context;
    public static volatile NetworkMonitor sInstance;
    public BroadcastReceiver connectivityReceiver;
    public boolean receiverRegistered;
    public ArrayList<WeakRef<NetworkChangeListener>> listeners;
    public interface NetworkChangeListener {
        void onNetworkTypeChanged(NetworkType type);
    }
    /**
     * Builds the single instance on first call, using the application context from
     * FrameworkGlobals.
     */
    public static NetworkMonitor getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if(sInstance == null) {
            synchronized(NetworkMonitor.class) {
                if(sInstance == null) {
                    Context ctx = FrameworkGlobals.application;
                    sInstance = new NetworkMonitor(ctx);
                }
            }
        }
        return sInstance;
    }
    /**
     * Returns true straight from the cache when the type isn't NONE, without asking the system. A
     * NONE cache is rechecked against the active NetworkInfo, which lets a missed broadcast heal
     * itself.
     */
    public final boolean isNetworkAvailable() {
        boolean networkAvailable = NetworkType.NONE != currentNetworkType;
        if(!networkAvailable) {
            NetworkInfo info = NetworkUtils.getActiveInfo(context);
            if (info != null && info.isConnected()) {
                currentNetworkType = NetworkUtils.getNetworkType(context);
                return true;
            }
        }
        return networkAvailable;
    }
    public NetworkMonitor(Context ctx) {
        this.context = ctx;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    updateNetworkTypeAsync();
                }
            }
        };
        listeners = new ArrayList<>();
        // The flag is set before registerReceiver runs, so it reads true even if registration
        // throws.
        receiverRegistered = true;
        context.registerReceiver(connectivityReceiver, filter);
        // Refreshes once at start, because the receiver only reacts to later connectivity changes.
        updateNetworkTypeAsync();
    }
    /**
     * Runs the query on the background pool, so listeners are called on that thread; exceptions
     * there are swallowed and a null context skips the refresh.
     */
    public final void updateNetworkTypeAsync() {
        if(context != null) {
            SSThreadPoolProvider.BACKGROUND_EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        currentNetworkType = NetworkUtils.getNetworkType(context);
                        notifyListeners(NetworkMonitor.this, currentNetworkType);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }
    /**
     * Copies the list under its lock and calls listeners outside it. A listener can therefore add
     * or remove listeners without deadlock or concurrent modification. Collected references are
     * skipped but stay in the list.
     */
    public static void notifyListeners(NetworkMonitor monitor, NetworkType networkType) {
        ArrayList<WeakRef<NetworkChangeListener>> tmp = new ArrayList<WeakRef<NetworkChangeListener>>(monitor.listeners.size());
        synchronized(monitor.listeners) {
            tmp.addAll(monitor.listeners);
        }

        for(WeakRef<NetworkChangeListener> wr : tmp) {
            final NetworkChangeListener listener = wr.get();
            if( listener != null ) {
                listener.onNetworkTypeChanged(networkType);
            }
        }
    }
    public final void addListener(NetworkChangeListener listener) {
        if(listener == null) {
            return;
        }
        WeakRef<NetworkChangeListener> wr = new WeakRef<NetworkChangeListener>(listener);
        synchronized(this.listeners) {
            // The duplicate check relies on WeakRef.equals, since each call wraps the listener in
            // a new WeakRef.
            if( !this.listeners.contains(wr) ) {
                this.listeners.add(wr);
            }
        }
    }
    public final void removeListener(NetworkChangeListener listener) {
        if(listener == null) {
            return;
        }
        // The temporary WeakRef is only used for comparison. Every entry equal to it is removed,
        // not just the first.
        WeakRef<NetworkChangeListener> wr = new WeakRef<NetworkChangeListener>(listener);
        synchronized(this.listeners) {
            Iterator<WeakRef<NetworkChangeListener>> it = listeners.iterator();
            while(it.hasNext()) {
                if( wr.equals(it.next()) ) {
                    it.remove();
                }
            }
        }
    }
}
