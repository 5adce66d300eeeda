/*
 * Blocks the calling thread for CrashFactory.anrSleepDuration milliseconds, 50000 by default; on
 * the main thread this stalls input long enough for an ANR.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.crashtrigger.factory.CrashFactory;
import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class SleepAnrCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        SystemClock.sleep(CrashFactory.anrSleepDuration);
    }
}
