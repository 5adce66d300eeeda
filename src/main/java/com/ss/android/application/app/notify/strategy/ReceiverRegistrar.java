/*
 * Registers two broadcast receivers with the application context when registerReceivers runs as a
 * push task. The first is a ScreenStateReceiver for screen on, screen off and user present. The
 * second, outside sandbox builds, is a JobEvokeReceiver for boot completion. Both are created
 * lazily and kept in fields, so repeated calls reuse the same instances.
 */
package com.ss.android.application.app.notify.strategy;

import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.PushTask;
import com.jalnelin.JobEvokeReceiver;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.notify.utils.IntentFilters;
import com.ss.android.utils.ExceptionReporter;

public class ReceiverRegistrar implements PushTask {

    public static final String TAG = "a";

    /**
     * Created by the constructor, so it is already set before registerReceivers registers it.
     */
    public ScreenStateReceiver screenStateReceiver;
    public JobEvokeReceiver bootReceiver;

    public ReceiverRegistrar() {
        ensureScreenStateReceiver();
    }
    @Override
    public final void registerReceivers() {
        // Checked again because the public field may have been cleared since construction.
        ensureScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        IntentFilters.addAction(intentFilter, Intent.ACTION_SCREEN_ON);
        IntentFilters.addAction(intentFilter, Intent.ACTION_SCREEN_OFF);
        IntentFilters.addAction(intentFilter, Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime, so registration
        // happens here. A failure is reported and does not stop the boot receiver step.
        try {
            BaseApplication.getInstance().registerReceiver(screenStateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }

        if (!AppConfig.isSandbox) {
            if (bootReceiver == null) {
                bootReceiver = new JobEvokeReceiver();
            }
            IntentFilter bootFilter = new IntentFilter();
            IntentFilters.addAction(bootFilter, Intent.ACTION_BOOT_COMPLETED);
            // Unlike the screen receiver, this registration is not inside a try, so an exception
            // here reaches the caller.
            BaseApplication.getInstance().registerReceiver(bootReceiver, bootFilter);
        }
    }

    private void ensureScreenStateReceiver() {
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
        }
    }
}
