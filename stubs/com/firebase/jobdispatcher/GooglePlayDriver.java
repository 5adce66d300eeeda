// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.GooglePlayDriver (library not
// served; the real driver hands jobs to Google Play services). This one sets an AlarmManager alarm
// that starts the job's JobService with the tag at the trigger window. Constraints and the
// "forever" lifetime (survive reboot) are not enforced; the job services check what they need.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

public final class GooglePlayDriver implements Driver {
    private static final String PREFS = "firebase_jobdispatcher_jobs";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(Job job) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return 2; // SCHEDULE_RESULT_NO_DRIVER_AVAILABLE
        }
        // Without replaceCurrent a job already pending under the tag is kept.
        if (!job.replaceCurrent && pendingIntent(job.service, job.tag, PendingIntent.FLAG_NO_CREATE) != null) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        // The service class is kept per tag so that cancel(tag) can rebuild the same intent.
        prefs().edit().putString(job.tag, job.service.getName()).apply();
        PendingIntent operation = pendingIntent(job.service, job.tag, PendingIntent.FLAG_UPDATE_CURRENT);
        int start = 0;
        int end = 0;
        if (job.trigger instanceof JobTrigger.ExecutionWindowTrigger) {
            start = ((JobTrigger.ExecutionWindowTrigger) job.trigger).windowStart;
            end = ((JobTrigger.ExecutionWindowTrigger) job.trigger).windowEnd;
        }
        long startAt = SystemClock.elapsedRealtime() + start * 1000L;
        if (job.recurring) {
            // A recurring window job runs once per windowEnd seconds.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startAt,
                    Math.max(end, 1) * 1000L, operation);
        } else {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, startAt,
                    (end - start) * 1000L, operation);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        String serviceName = prefs().getString(tag, null);
        if (serviceName == null) {
            return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
        }
        try {
            Class<? extends JobService> service = Class.forName(serviceName).asSubclass(JobService.class);
            PendingIntent operation = pendingIntent(service, tag, PendingIntent.FLAG_NO_CREATE);
            if (operation != null) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    return 2; // CANCEL_RESULT_NO_DRIVER_AVAILABLE
                }
                alarmManager.cancel(operation);
                operation.cancel();
            }
            prefs().edit().remove(tag).apply();
            return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
        } catch (ClassNotFoundException | ClassCastException e) {
            return 1; // CANCEL_RESULT_UNKNOWN_ERROR
        }
    }

    private PendingIntent pendingIntent(Class<? extends JobService> service, String tag, int flags) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE)
                .setClass(context, service)
                .putExtra(JobService.EXTRA_TAG, tag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, tag.hashCode(), intent, flags);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
