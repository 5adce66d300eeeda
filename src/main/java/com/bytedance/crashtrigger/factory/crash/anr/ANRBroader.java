package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bytedance.crashtrigger.factory.CrashFactory;

/**
 * Blocks the main thread in onReceive for anrSleepDuration ms, longer than a receiver may take.
 */
public class ANRBroader extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SystemClock.sleep(CrashFactory.anrSleepDuration);
    }
}
