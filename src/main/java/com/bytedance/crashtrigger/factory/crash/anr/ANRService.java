package com.bytedance.crashtrigger.factory.crash.anr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.bytedance.crashtrigger.factory.CrashFactory;

/**
 * Blocks the main thread in onStartCommand for anrSleepDuration ms, longer than a service start
 * may take.
 */
public class ANRService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SystemClock.sleep(CrashFactory.anrSleepDuration);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
