/*
 * Holds the context, trigger label and force flag for a token upload request on an AbsApiThread,
 * and caches the last upload time from JobModel once, when the class loads.
 */
package com.jalnelin.token;

import android.content.Context;

import com.jalnelin.job.JobModel;
import com.ss.android.network.api.AbsApiThread;

public class SendGCMTokenThread extends AbsApiThread {
    public static final String TAG = "SendGCMTokenThread";

    public static long sLastUploadTokenTime;
    public Context mContext;
    public String mTriggeredBy;
    public boolean mForceUpload;

    static {
        // Read once at class initialization; later writes to JobModel do not update this field.
        sLastUploadTokenTime = JobModel.getInstance().mLastUploadTokenTime.getValue();
    }

    @Override
    public void run() {
        Context context = this.mContext;
    }

    public SendGCMTokenThread(Context context, String triggeredBy, boolean forceUpload) {
        super();
        this.mContext = context;
        this.mTriggeredBy = triggeredBy;
        this.mForceUpload = forceUpload;
    }
}
