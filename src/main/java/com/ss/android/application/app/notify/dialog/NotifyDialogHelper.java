/*
 * Shows a confirmation dialog for a push message over the app's current top activity and reports
 * that the alert was displayed. All of this happens in a callback attached to a single-value
 * observable chain, so the method itself only sets that chain up. One dialog button uses
 * PositiveClickListener, which reports the push. The other uses StartIntentClickListener, which
 * opens the target intent.
 */
package com.ss.android.application.app.notify.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.business.guide.service.GuideDisplayer;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.event.AppEvents;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.utils.app.AppUtils;

import rx.b.b;
import rx.internal.util.ScalarSynchronousObservable;

public class NotifyDialogHelper {
    /**
     * Returns true once the chain is set up without throwing. This does not mean a dialog
     * appeared: the callback does nothing without a top activity, and it reports its own failures
     * instead of returning them.
     */
    public static boolean showConfirmDialog(final String titleText, final String messageText, final Intent targetIntent) {
        boolean success = false;
        try {
            ScalarSynchronousObservable.a((Object) null)
                    .a(rx.a.b.a_2.a())
                    .a(new b<Object>() {
                        @Override
                        public void call(Object o) {
                            try {
                                AppController appSetting = AppController.getInstance();
                                Activity activity = appSetting.getTopActivity();
                                // Without a top activity, no dialog is shown and no event is sent.
                                if (activity != null) {
                                    GuideDisplayer guideDisplayer = appSetting.guideDisplayer;
                                    androidx.appcompat.app.b.a_2 builder = ScreenUtils.createAlertBuilder(activity);
                                    // Title and message both go through fromHtml before being set,
                                    // so markup in them is rendered.
                                    builder.a(ServiceRegistry.getFirstOrNull(BadgeManager.class).fromHtml(titleText));
                                    builder.b(ServiceRegistry.getFirstOrNull(BadgeManager.class).fromHtml(messageText));
                                    builder.b(R.string.am9, new PositiveClickListener(activity, targetIntent));
                                    builder.a(R.string.am_, new StartIntentClickListener(activity, targetIntent));
                                    final Dialog pushDialog = builder.a();
                                    // The dialog is handed to the guide displayer before it is
                                    // shown.
                                    guideDisplayer.showGuideDialog(pushDialog);
                                    pushDialog.show();
                                    final Context applicationContext = activity.getApplicationContext();
                                    // Analytics run only when there is both an application context
                                    // and a target intent. Their exceptions are swallowed so they
                                    // cannot affect the dialog that is already shown.
                                    if (applicationContext != null && targetIntent != null) {
                                        try {
                                            NotifyFlags notifyFlags = new NotifyFlags();
                                            AppEvents.PushAlertShowEvent eventV2 = new AppEvents.PushAlertShowEvent();
                                            EventParams eventParams = new EventParams(NotifyDialogHelper.class.getName());
                                            PushStatsReporter.fillIntentDataBase(applicationContext, eventV2, eventParams, targetIntent, null, notifyFlags);
                                            boolean mediaPlay = AppUtils.isMediaPlaying(applicationContext);
                                            eventV2.mMediaPlay = AppUtils.isMediaPlaying(applicationContext) ? 1 : 0;
                                            // media_play is 1 while media is playing and 0
                                            // otherwise, on both the v2 event and the v3 params.
                                            eventParams.putInt("media_play", !mediaPlay ? 0 : 1);
                                            // The event is reported twice: once as the v2 event
                                            // and once converted to v3 with the filled params.
                                            EventReporter.report(applicationContext, eventV2);
                                            EventReporter.reportV3(applicationContext, eventV2.toV3(eventParams));
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                // Any failure while building or showing the dialog is reported
                                // here rather than thrown.
                                ExceptionReporter.reportException(t);
                            }
                        }
                    });
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }
}
