// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallManagerFactory (Play Core is not served).
// This build ships every feature module inside the base APK, so the manager installs a requested
// module at once: it records it as installed, tells the listeners (status 5, installed) and
// completes the task with a new session id. One manager serves the whole process, as in Play Core.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SplitInstallManagerFactory {
  private static LocalSplitInstallManager instance;

  public static synchronized SplitInstallManager create(Context context) {
    if (instance == null) instance = new LocalSplitInstallManager();
    return instance;
  }

  static final class LocalSplitInstallManager implements SplitInstallManager {
    private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> installed = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final AtomicInteger nextSessionId = new AtomicInteger(1);

    @Override
    public void registerListener(SplitInstallStateUpdatedListener listener) {
      if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
      listeners.remove(listener);
    }

    @Override
    public Task<Integer> startInstall(SplitInstallRequest request) {
      List<String> modules = request.getModuleNames();
      if (modules.isEmpty()) return Task.forException(new SplitInstallException(-2));
      if (installed.containsAll(modules)) return Task.forResult(0);
      int sessionId = nextSessionId.getAndIncrement();
      installed.addAll(modules);
      SplitInstallSessionState state = new SplitInstallSessionState(sessionId, 5, 0, 0L, 0L, modules, null);
      for (SplitInstallStateUpdatedListener listener : listeners) listener.onStateUpdate(state);
      return Task.forResult(sessionId);
    }

    @Override
    public Task<Void> cancelInstall(int sessionId) {
      // Installs finish at once, so there is never a running session left to cancel.
      return Task.forException(new SplitInstallException(-4));
    }

    @Override
    public Task<Void> deferredInstall(List<String> moduleNames) {
      installed.addAll(moduleNames);
      return Task.forResult(null);
    }

    @Override
    public Task<Void> deferredUninstall(List<String> moduleNames) {
      installed.removeAll(moduleNames);
      return Task.forResult(null);
    }

    @Override
    public Set<String> getInstalledModules() {
      synchronized (installed) {
        return new LinkedHashSet<>(installed);
      }
    }

    @Override
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
      // Nothing here ever asks for confirmation.
      return false;
    }
  }
}
