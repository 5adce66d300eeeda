/*
 * Runs a startup hook once: the first init call passes the Application to the static listener and
 * then sets the volatile flag, and later calls return at once.
 */
package com.ss.android.application.startup;

import android.app.Application;

public class AppInitializer {
    public static volatile boolean initialized = false;
    public static InitCallback listener = null;

    public interface InitCallback {
        void onInit(Application app);
    }

    public static void init(Application application) {
        if (!initialized) {
            synchronized (AppInitializer.class) {
                // Checked again under the lock so a thread that waited here does not run the
                // listener a second time.
                if (initialized) {
                    return;
                }
                // A null listener still marks init done, so one assigned later never runs; if
                // onInit throws, the flag stays false and the next init retries.
                if (listener != null) {
                    listener.onInit(application);
                }
                initialized = true;
            }
        }
    }
}
