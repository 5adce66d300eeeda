// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.JobService (library not served).
// Started by the stand-in GooglePlayDriver's alarm with the job tag; runs onStartJob and stops
// once every started job is finished. needsReschedule is not acted on here.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    public static final String EXTRA_TAG = "tag";

    private final Set<String> runningJobs = new HashSet<String>();

    /** True when the work goes on elsewhere and jobFinished is called later. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (tag == null || !ACTION_EXECUTE.equals(intent.getAction())) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        JobParameters job = new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }
        };
        synchronized (runningJobs) {
            runningJobs.add(tag);
        }
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (job == null) {
            return;
        }
        synchronized (runningJobs) {
            runningJobs.remove(job.getTag());
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        synchronized (runningJobs) {
            if (runningJobs.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Jobs still running when the service goes away are told to stop.
        Set<String> left;
        synchronized (runningJobs) {
            left = new HashSet<String>(runningJobs);
            runningJobs.clear();
        }
        for (final String tag : left) {
            onStopJob(new JobParameters() {
                @Override
                public String getTag() {
                    return tag;
                }
            });
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
