/*
 * A process-wide singleton that holds a static Context, a crash callback, lists of pending
 * Runnable tasks and StringFilter filters, and an initialized flag. getInstance creates it lazily.
 * resetCrashCount writes 0 under "crashCount" in StartupProtectorPrefs.
 */
package com.ss.android.application.app.lifecycle;

import android.content.Context;

import com.ss.android.application.app.lifecycle.callback.CrashCallback;
import com.ss.android.application.app.lifecycle.callback.StringFilter;
import com.ss.android.application.app.lifecycle.util.StartupProtectorPrefs;

import java.util.ArrayList;
import java.util.List;

public class AppStateManager {

    public static Context context;

    /**
     * Being volatile lets a thread that passes the unlocked null check in getInstance see a fully
     * constructed object, not a partly built one.
     */
    public static volatile AppStateManager instance;

    public CrashCallback crashCallback;

    public List<Runnable> pendingTasks = new ArrayList<>();

    public List<StringFilter> filters = new ArrayList<>();

    public boolean initialized = false;

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                // This second check runs under the class lock, so two threads that both passed the
                // first check still create only one instance.
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the stored crash count.
     */
    public void resetCrashCount() {
        StartupProtectorPrefs.putInt("crashCount", 0);
    }
}
