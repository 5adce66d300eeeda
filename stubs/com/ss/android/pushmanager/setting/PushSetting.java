// Stand-in for the push SDK's settings (com.ss.android.pushmanager.setting.PushSetting), not served
// here: the settings go to the SDK's own preferences file of the running application.
package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSetting {
    private static PushSetting instance;

    public final SharedPreferences preferences;

    private PushSetting(Context context) {
        preferences = context.getSharedPreferences("push_multi_process_config", Context.MODE_PRIVATE);
    }

    public static synchronized PushSetting getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new PushSetting(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return instance;
    }

    public void setAllowPushDaemonMonitor(boolean allow) {
        preferences.edit().putBoolean("allow_push_daemon_monitor", allow).apply();
    }

    public void setAllowOffAlive(boolean allow) {
        preferences.edit().putBoolean("allow_off_alive", allow).apply();
    }
}
