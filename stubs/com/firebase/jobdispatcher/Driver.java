// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Driver (library not served).
package com.firebase.jobdispatcher;

public interface Driver {
    /** Returns 0 (FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS) on success. */
    int schedule(Job job);

    /** Returns 0 (FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS) on success. */
    int cancel(String tag);
}
