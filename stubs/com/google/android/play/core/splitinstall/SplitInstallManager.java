// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallManager (Play Core is not served).
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.tasks.Task;

import java.util.List;
import java.util.Set;

/**
 * Fewer methods than Play Core's interface, which also has getSessionState, getSessionStates and
 * the language install calls.
 */
public interface SplitInstallManager {
  void registerListener(SplitInstallStateUpdatedListener listener);

  void unregisterListener(SplitInstallStateUpdatedListener listener);

  Task<Integer> startInstall(SplitInstallRequest request);

  Task<Void> cancelInstall(int sessionId);

  Task<Void> deferredInstall(List<String> moduleNames);

  Task<Void> deferredUninstall(List<String> moduleNames);

  Set<String> getInstalledModules();

  boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode)
      throws IntentSender.SendIntentException;
}
