/*
 * A Runnable holding an AppStateManager; running it writes 0 under the "crashCount" key of
 * StartupProtectorPrefs, the same write as resetCrashCount.
 */
package com.ss.android.application.app.lifecycle;

import com.ss.android.application.app.lifecycle.util.StartupProtectorPrefs;

public final class AppStateManager$1 implements Runnable {

    public final AppStateManager manager;

    public AppStateManager$1(AppStateManager appStateManager) {
        this.manager = appStateManager;
    }

    // Resets the stored crash count
    @Override
    public final void run() {
        StartupProtectorPrefs.putInt("crashCount", 0);
    }
}
