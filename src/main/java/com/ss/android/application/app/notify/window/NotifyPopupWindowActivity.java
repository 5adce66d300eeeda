/*
 * Activity that shows a push message in a floating window. For popup type 1 with a guide service
 * present, createWindow replaces any previous FloatingWindow, hands it to the guide service and
 * records the showing. showWindow then builds the popup view from the message and bitmap through
 * PopupFactory, places it in the window's container and shows it unless the activity is finishing.
 * The dismiss callback, releaseWindow and onDestroy each clear the popupWindow field, and a
 * dismissed window also finishes the activity.
 */
package com.ss.android.application.app.notify.window;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.business.guide.service.GuideDisplayer;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.lockscreen.AbsNotifyPopupWindowActivity;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.model.PushNotifyInfo;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatEvents;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsBuilder;
import com.ss.android.utils.app.AppUtils;

import java.lang.ref.WeakReference;

public class NotifyPopupWindowActivity extends AbsNotifyPopupWindowActivity implements FloatingWindow.Callback {
    public static final String TAG = "NotifyPopupWindowActivity";
    /**
     * Null until createWindow succeeds, and null again after release, dismissal or destroy.
     */
    public FloatingWindow popupWindow;

    @Override
    public final boolean showWindow(PushNotifyInfo notifyInfo, Bitmap bitmap) {
        // No window means createWindow was skipped or failed, so the activity ends instead of
        // staying empty.
        if (popupWindow == null) {
            finish();
            return false;
        }

        PopupFactory popupFactory =
                createPopupFactory(popupWindow, notifyInfo, bitmap, getApplicationContext(), this);

        // The factory is null when the message, window or image is missing. The window is then
        // cancelled and false is returned.
        View popupView = popupFactory == null || popupFactory.view == null
                ? null : popupFactory.view.rootView;
        if (popupView == null) {
            popupWindow.cancel();
            return false;
        }

        popupWindow.container.setView(popupView);

        if (!isFinishing()) {
            popupWindow.show();
            return true;
        } else {
            popupWindow.cancel();
            return false;
        }
    }

    /**
     * Fills a PopupConfig from the message and attaches the dismiss, action and config listeners.
     * Returns null when the message, the window or the image is missing.
     */
    protected PopupFactory createPopupFactory(FloatingWindow dialog,
                                            final PushNotifyInfo notifyInfo,
                                            Bitmap image,
                                            Context applicationContext,
                                            Context currentActivityContext) {

        PushMessageModel message = notifyInfo.mMessageModel;

        if (message == null || dialog == null || image == null) {
            return null;
        }

        // Held weakly so the click listeners, which live on the popup view, do not keep the window
        // alive after it is dropped.
        final WeakReference<Dialog> dialogRef = new WeakReference<>(dialog);

        // The application context is used for reporting and launching, so the listeners do not
        // depend on this activity.
        final Context context = applicationContext;

        PopupFactory.PopupBuilder builder = new PopupFactory.PopupBuilder(currentActivityContext);
        builder.config.content = message.text;
        builder.config.title = message.title;
        builder.config.source = message.mArticleSource;
        builder.config.style = message.mFloatingWindowStyle;
        builder.config.iconRes = R.drawable.icon;
        builder.config.image = image;
        // Cancels the window and reports a push click event with enter_from "click_news_window",
        // comment_click_by "click_other" and the screen status string from the registered
        // BadgeManager.
        builder.config.dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogRef != null && dialogRef.get() != null) {
                        Dialog dialog = dialogRef.get();
                        dialog.cancel();
                    }
                    PushMessageModel model = notifyInfo.mMessageModel;
                    if (context != null && model != null) {
                        try {
                            StatEvents.PushClickEvent event = new StatEvents.PushClickEvent();
                            EventParams params = PushStatsReporter.buildBaseStats(context, model);
                            params.putString("enter_from", "click_news_window", false);
                            params.putString("comment_click_by", "click_other", false);
                            params.putString("screen_status", ServiceRegistry.getFirstOrNull(BadgeManager.class).
                                    getScreenStatus(AppUtils.isScreenOn(context)), false);
                            event.combineMapV3(EventParamsBuilder.buildPushClickParams(params, null));
                            EventReporter.report(context, event);
                        } catch (Exception e) {
                            ExceptionReporter.reportException(e);
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.reportException(e);
                }
            }
        };
        builder.config.actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the notification's target first and only then cancels the window.
                    NotifyWindowHelper.openNotify(context, notifyInfo);
                    if (dialogRef != null && dialogRef.get() != null) {
                        Dialog dialog = dialogRef.get();
                        dialog.cancel();
                    }
                } catch (Throwable ex) {
                    ExceptionReporter.reportException(ex);
                }
            }
        };
        builder.config.configListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogRef != null && dialogRef.get() != null) {
                        Dialog dialog = dialogRef.get();
                        dialog.cancel();
                    }
                    Intent intent = new Intent(context, TopbuzzServiceProxy.INSTANCE.getDetailActivity
                            ());
                    // The new-task flag is needed because the activity is started from the
                    // application context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    ExceptionReporter.reportException(e);
                }
            }
        };
        return builder.build();
    }

    @Override
    public final void createWindow(Intent intent) {
        if (intent == null) {
            return;
        }
        // Create our Dialog
        if (1 == popupType) {
            try {
                GuideDisplayer guideService = AppController.getInstance().guideService;
                if (popupWindow != null) {
                    // The old window's callback is cleared before cancelling so the replaced
                    // window cannot report back into this activity.
                    popupWindow.callback = null;
                    popupWindow.cancel();
                    popupWindow = null;
                }
                // Without a guide service no window is created, and popupWindow stays null, so a
                // later showWindow finishes the activity.
                if (guideService != null) {
                    // The window style comes from the floating_window_style extra and defaults to
                    // 1 when the extra is absent.
                    popupWindow = FloatingWindow.create(this,
                            intent == null ? 1 : intent.getIntExtra("floating_window_style"
                                    , 1));
                    guideService.showGuideDialog(popupWindow);
                    NotifyWindowHelper.onWindowShown(this, intent);
                }
            } catch (Exception ex) {
                ExceptionReporter.reportException(ex);
            }
        }
    }

    @Override
    public final void releaseWindow(Intent intent) {
        try {
            // Cancels only a window that is showing while the screen is on, and otherwise keeps
            // it.
            if (null != popupWindow && popupWindow.isShowing() && AppUtils.isScreenOn(this)) {
                popupWindow.cancel();
                popupWindow = null;
            }
        } catch (Throwable ex) {
            ExceptionReporter.reportException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            // Uses the same detach-then-cancel order as createWindow.
            popupWindow.callback = null;
            popupWindow.cancel();
            popupWindow = null;
        }
    }

    @Override
    public final void onWindowDismissed() {
        try {
            // Clears the field before finishing so no later call reuses the dismissed window.
            popupWindow = null;
            finish();
        } catch (Exception ex) {
            ExceptionReporter.reportException(ex);
        }
    }

    @Override
    public final void onWindowDetached() {

    }

}
