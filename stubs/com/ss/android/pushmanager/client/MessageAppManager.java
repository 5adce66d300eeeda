// Stand-in for the push SDK's app manager (com.ss.android.pushmanager.client.MessageAppManager), not
// served here. There is no push server to register with: the latest app log info is kept.
package com.ss.android.pushmanager.client;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MessageAppManager {
    private static final MessageAppManager INSTANCE = new MessageAppManager();

    private Map<String, String> lastInfo = new HashMap<>();

    public static MessageAppManager inst() {
        return INSTANCE;
    }

    public synchronized void handleAppLogUpdate(Context context, Map<String, String> info, boolean forceRegister) {
        if (forceRegister || !lastInfo.equals(info)) {
            lastInfo = new HashMap<>(info);
        }
    }
}
