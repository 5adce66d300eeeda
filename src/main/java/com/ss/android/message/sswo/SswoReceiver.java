/*
 * Reacts to screen broadcasts by handing the work to TaskExecutor. On screen off it opens
 * SswoActivity when PushSettings enables it and otherwise closes any open one; on user present or
 * screen on it closes the activity. All errors are swallowed.
 */
package com.ss.android.message.sswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.pushmanager.setting.PushSettings;

public class SswoReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    TaskExecutor.submitRunnable(new Runnable() {
      @Override
      public final void run() {
        try {
          String action = intent.getAction();
          if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            SswoManager localSswoManager = SswoManager.getInstance(context);
            try {
              // The setting is read on each broadcast, so turning it off takes effect at the next
              // screen-off.
              if (!PushSettings.getInstance().isSswoEnabled()) {
                localSswoManager.finishActivity();
                return;
              }
              Intent localIntent;
              // With a null context, or after a swallowed error, control falls through to the
              // later checks, which cannot match a screen-off action, so nothing happens.
              if (localSswoManager.context != null) {
                localIntent = new Intent(localSswoManager.context, SswoActivity.class);
                localIntent.addFlags(268435456);
                localSswoManager.context.startActivity(localIntent);
                return;
              }
            } catch (Throwable e1) {
            }
          }
          if (Intent.ACTION_USER_PRESENT.equals(action)) {
            SswoManager.getInstance(context).finishActivity();
            return;
          }
          if (Intent.ACTION_SCREEN_ON.equals(action)) {
            SswoManager.getInstance(context).finishActivity();
          }
        } catch (Throwable e) {
        }
      }
    });
  }
}
