package com.ss.android.application.app.notify.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ss.android.application.app.notify.NotifyPopupManager;
import com.ss.android.application.app.notify.model.PushNotifyInfo;
import com.ss.android.application.app.notify.window.NotifyWindowHelper;

import java.lang.ref.WeakReference;

/**
 * The activity that shows a push message as a floating window: it creates the window for the
 * message its intent carries (NotifyWindowHelper.buildWindowIntent) and shows it with the
 * message's image. It is the popup activity NotifyPopupManager hands out while it lives.
 */
public abstract class AbsNotifyPopupWindowActivity extends Activity {
    /** The message's floating_window_mode. */
    public int floatWindowMode;
    /** The popup this activity hosts: 1, the floating window. */
    public int popupType = 1;

    public abstract void createWindow(Intent intent);

    public abstract boolean showWindow(PushNotifyInfo notifyInfo, Bitmap bitmap);

    public abstract void releaseWindow(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifyPopupManager.getInstance().mActivityRef = new WeakReference<>(this);
        showMessage(getIntent());
    }

    /** A newer message replaces the shown one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        releaseWindow(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        PushNotifyInfo notifyInfo = NotifyWindowHelper.readNotifyInfo(intent);
        // Without a message there is nothing to show.
        if (notifyInfo == null) {
            finish();
            return;
        }
        floatWindowMode = notifyInfo.mMessageModel.floatWindowMode;
        createWindow(intent);
        showWindow(notifyInfo, (Bitmap) intent.getParcelableExtra(NotifyWindowHelper.EXTRA_IMAGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyPopupManager popupManager = NotifyPopupManager.getInstance();
        if (popupManager.getActivity() == this) {
            popupManager.mActivityRef = null;
        }
    }
}
