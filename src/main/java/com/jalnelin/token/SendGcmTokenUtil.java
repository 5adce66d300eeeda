/*
 * Decides whether the FCM token is sent through FcmPushUtil and reports the outcome as a code: 10
 * when business token sending is off, 12 when skipped, 11 after a send attempt. The last upload
 * time in JobModel drives the interval check, and resetTokenSendTime clears it.
 */
package com.jalnelin.token;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.GcmTokenUploader;
import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.fcm.util.FcmPushUtil;
import com.jalnelin.job.JobModel;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.display.AppLocalSettingModel;
import com.ss.android.framework.statistic.ExceptionReporter;

/**
 * Sending FCM tokens to server
 */

public class SendGcmTokenUtil implements GcmTokenUploader{

    @Override
    public void resetTokenSendTime() {
        JobModel.getInstance().mLastUploadTokenTime.setValue(0L);
    }

    @Override
    public int uploadGcmTokenUseSdk(Context context, int mode, boolean force) {
        // Returns 10 without uploading when business token sending is off.
        if (!ServiceRegistry.getFirst(PushDataProvider.class).getEnableBusinessSendToken().getTypedValue()) {
            return 10;
        } else {
            // Example: with uploadGcmTokenInterval 3600 the send is due once 3,600,000 ms have
            // passed since the last upload; force skips this check but not the first-send check
            // below.
            if (force ||
                    System.currentTimeMillis()-JobModel.getInstance().mLastUploadTokenTime.getTypedValue()
                            >= AppController.getInstance().uploadGcmTokenInterval * 1000L) {
                if (AppLocalSettingModel.instance.isFirstGcmTokenSend.getTypedValue())
                    return 12;

            } else {
                return 12;
            }
        }
        try {
            FcmPushUtil.sendToken(context, mode);
            // The upload time is stored only when sendToken does not throw; 11 is returned in
            // either case.
            JobModel.getInstance().mLastUploadTokenTime.setValue(System.currentTimeMillis());
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
        return 11;
    }
}
