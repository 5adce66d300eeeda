// Stand-in for the push SDK's channel configuration (com.ss.android.pushmanager.PushManagerConfig),
// not served here: one instance holds the channel flags the app sets; nothing is sent.
package com.ss.android.pushmanager;

import android.content.Context;

public class PushManagerConfig {
    private static PushManagerConfig instance;

    public boolean channelEnabled;
    public boolean betaChannel;
    public boolean releaseChannel;
    private boolean loaded;

    public static synchronized PushManagerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PushManagerConfig();
        }
        return instance;
    }

    /** The flags start unset; they are only read from the app after this. */
    public synchronized void ensureLoaded() {
        loaded = true;
    }
}
