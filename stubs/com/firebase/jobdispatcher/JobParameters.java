// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.JobParameters (library not served).
// Only the tag that the app's JobService reads is carried.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
