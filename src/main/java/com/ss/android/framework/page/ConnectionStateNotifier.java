package com.ss.android.framework.page;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app leaves the foreground (updateConnectionState(true, leavePage):
 * onConnected) and when it comes back (updateConnectionState(false, enterPage): onDisconnected).
 * connected holds the latest state, so it is true while the app is in the background.
 */
public final class ConnectionStateNotifier {
    public static final ConnectionStateNotifier INSTANCE = new ConnectionStateNotifier();
    public static volatile boolean connected;

    private final CopyOnWriteArrayList<ConnectionStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface ConnectionStateListener {
        void onConnected(String page);

        void onDisconnected(String page);
    }

    private ConnectionStateNotifier() {
    }

    public void addListener(ConnectionStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void updateConnectionState(boolean isConnected, String page) {
        connected = isConnected;
        for (ConnectionStateListener listener : listeners) {
            if (isConnected) {
                listener.onConnected(page);
            } else {
                listener.onDisconnected(page);
            }
        }
    }
}
