/*
 * Fans out Play Core split-install state updates that carry a nonzero session id. When a session
 * reports its modules installed, the dispatcher first rebuilds the feature context and notifies
 * the installed-feature loader and refresher. It then passes the state to every broadcast
 * listener, and then to the callback registered for that session. A state that arrives before its
 * session has a callback is parked in pendingStates until takePendingState removes it. Once a
 * session's state counts as finished, its callback and any parked state are dropped before that
 * final state is delivered.
 */
package com.ss.android.commons.dynamic.installer.feature.dispatch;

import android.content.pm.PackageManager;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager;
import com.ss.android.commons.dynamic.installer.loader.InstalledFeatureLoader;
import com.ss.android.commons.dynamic.installer.loader.InstalledFeatureRefresher;
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig;
import com.ss.android.topbuzz.tools.dynamic.base.utils.split.state.SplitStateUtils;
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SplitInstallDispatcher implements DispatchTagged {
    /**
     * Stays null until the first getListeners call creates it, so read it through that method;
     * only the keys are used, as a set of listeners.
     */
    public Map<SplitInstallStateUpdatedListener, Object> listeners;
    public final Map<Integer, DispatchTagged> callbacksBySession = new ConcurrentHashMap<>();
    /**
     * Holds only the latest parked state per session, since each put for the same id replaces the
     * previous one.
     */
    public final Map<Integer, SplitInstallSessionState> pendingStates = new HashMap<>();

    public final Map<SplitInstallStateUpdatedListener, Object> getListeners() {
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        return this.listeners;
    }

    /**
     * Returns and removes the parked state for a session, or returns null and changes nothing when
     * none is parked.
     */
    public final SplitInstallSessionState takePendingState(int sessionId) {
        SplitInstallSessionState pending = this.pendingStates.get(sessionId);
        if (pending == null) {
            return null;
        }
        this.pendingStates.remove(Integer.valueOf(sessionId));
        return pending;
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState state) {
        if (state != null) {
            int sessionId = state.sessionId();
            // A session id of 0 skips all dispatch, including the install handling below.
            boolean hasSession = sessionId != 0;
            if (hasSession) {
                // Status 5: the requested modules are installed.
                if (state.status() == 5) {
                    try {
                        // The new package context replaces the stored feature context before the
                        // loader and refresher are notified.
                        DynamicFeatureManager.INSTANCE.setFeatureContext(DynamicFeatureManager.INSTANCE.getAppContext()
                                .createPackageContext(DynamicFeatureManager.INSTANCE.getAppContext().getPackageName(), 1));
                    } catch (PackageManager.NameNotFoundException e) {
                        // NameNotFoundException is checked; sneakyThrow rethrows it unwrapped, and
                        // this throw statement only satisfies the compiler, because the call never
                        // returns.
                        throw sneakyThrow(e);
                    }
                    InstalledFeatureLoader.INSTANCE.onFeaturesInstalled();
                    InstalledFeatureRefresher.INSTANCE.onFeaturesInstalled();
                    if (DebugConfig.enabled) {
                        DynamicLog.log("DFProgressDispatcher", "features " + state.moduleNames() + " installed");
                    }
                }
                // Listeners are notified whether or not the session has a callback; getListeners
                // never returns null, so this check always passes.
                Map<SplitInstallStateUpdatedListener, Object> listeners = getListeners();
                if (listeners != null) {
                    for (SplitInstallStateUpdatedListener listener : listeners.keySet()) {
                        listener.onStateUpdate(state);
                    }
                }
                DispatchTagged callback = this.callbacksBySession.get(sessionId);
                if (callback == null) {
                    // No callback registered yet: keep the state until one asks for it.
                    this.pendingStates.put(sessionId, state);
                    return;
                }
                // For a finished session the callback is still invoked with this final state, but
                // it is removed first, so any later update for the same id is parked instead of
                // delivered.
                if (SplitStateUtils.isFinished(state)) {
                    this.callbacksBySession.remove(Integer.valueOf(sessionId));
                    takePendingState(sessionId);
                }
                callback.onStateUpdate(state);
            }
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail at run time; at the call site T
        // is inferred as RuntimeException, which needs no throws clause.
        throw (T) thrown;
    }
}
