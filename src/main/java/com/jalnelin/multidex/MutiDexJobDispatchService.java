/*
 * Installs secondary dex files on a new thread when the service is created, then records
 * AppConfig.versionCode under "multidex_load_last_version_code" in the private "app_setting"
 * preferences and stops itself. Binding is not supported, so the service only runs through being
 * started.
 */
package com.jalnelin.multidex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.multidex.MultiDex;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

public class MutiDexJobDispatchService extends Service {
    public static final String TAG = "MutiDexJobDispatchService";

    @Override
    public void onCreate() {
        super.onCreate();
        tryInstallMultiDex(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns false at once every time; the real work and its end happen on the thread it starts.
     */
    private boolean tryInstallMultiDex(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    MultiDex.install(getApplication());

                    SharedPreferences.Editor editor = context.getSharedPreferences(
                            "app_setting", Context.MODE_PRIVATE).edit();
                    editor.putInt("multidex_load_last_version_code", AppConfig.versionCode);
                    editor.apply();
                    // Stops only after the version code is queued for writing; if any earlier step
                    // throws, the exception is ignored and the service is left running.
                    stopSelf();
                } catch (Exception e) {
                    // ignore
                }
            }
        }).start();

        return false;

    }
}
