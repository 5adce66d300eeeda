/*
 * Broadcast receiver that asks the registered JobManager2 to schedule its jobs on every broadcast,
 * whatever the intent holds.
 */
package com.jalnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.i18n.business.framework.push.service.JobManager2;
import com.bytedance.i18n.cache.ServiceRegistry;

/*
 * Schedules the jobs again whenever the broadcast arrives.
 */
public class JobEvokeReceiver extends BroadcastReceiver {
    public static final String TAG = "JobEvokeReceiver";

    private void reschedule(Context context) {
        // The context parameter is not used; scheduling goes only through the registry.
        ServiceRegistry.getFirstOrNull(JobManager2.class).scheduleJobs();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reschedule(context);
    }
}
