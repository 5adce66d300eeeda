// Stand-in for the push SDK's client (com.ss.android.pushmanager.client.PushManagerClient), not
// served here: the app only makes sure the one instance exists before it touches PushSetting.
package com.ss.android.pushmanager.client;

public class PushManagerClient {
    private static final PushManagerClient INSTANCE = new PushManagerClient();

    public static PushManagerClient getInstance() {
        return INSTANCE;
    }
}
