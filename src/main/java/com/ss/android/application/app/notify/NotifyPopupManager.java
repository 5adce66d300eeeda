/*
 * Holds one process-wide instance that keeps the notification popup activity and the system
 * NotificationManager. The activity is held weakly, so getActivity returns null once the activity
 * is collected or if it was never set.
 */
package com.ss.android.application.app.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.notify.lockscreen.AbsNotifyPopupWindowActivity;

import java.lang.ref.WeakReference;

public class NotifyPopupManager {
    public static volatile NotifyPopupManager sInstance;
    public WeakReference<AbsNotifyPopupWindowActivity> mActivityRef;
    public NotificationManager mNotificationManager;

    /**
     * Double-checked locking on the volatile field creates the single instance on first use.
     */
    public static NotifyPopupManager getInstance() {
        if (sInstance == null) {
            synchronized (NotifyPopupManager.class) {
                if (sInstance == null) {
                    sInstance = new NotifyPopupManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up from the application on the first call and cached for later calls.
     */
    public final NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    public final AbsNotifyPopupWindowActivity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }
}
