/*
 * Tracks when the app as a whole enters or leaves the foreground, and how long each activity stays
 * resumed, reporting both as analytics events. The activity callbacks that do work do it only when
 * ServiceHost.isRegistered returns false. A pause posts a delayed message to handler, and a resume
 * within the delay cancels it, so moving between activities is not counted as leaving. A message
 * that fires reports the exit and rearms pendingEnter, so the next resume reports an enter.
 */
package com.ss.android.article.pagenewark.boot.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.i18n.business.framework.init.service.ActivityCallback;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityInterceptor;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.ugc.entry.UgcGuideStore;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.buzz.event.BuzzStatEvents;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.framework.statistic.event.AppEvents;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.utils.ExceptionReporter;
import com.ss.eventhelper.ActivitySubscriberRegistry;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, WeakMessageHandler.MessageListener {
    public int resumeCount = 0;
    /**
     * elapsedRealtime of the resume that reported the last app enter, or 0 after an exit has been
     * reported.
     */
    public long resumeTimeMillis = 0;
    /**
     * WeakMessageHandler delivers the delayed leave messages back to onMessage on this listener.
     */
    public Handler handler = new WeakMessageHandler(this);
    /**
     * Set on each pause and cleared on each resume; a leave message only counts if it is still
     * true when it arrives.
     */
    public boolean inBackground = true;
    public final int leaveMessageWhat = 100;
    /**
     * Grace period in milliseconds between a pause and the exit report; a resume inside it cancels
     * the report.
     */
    public final long leaveDelayMillis = 800;
    /**
     * True when the next resume should report an app enter; starts true so the first resume does.
     */
    public boolean pendingEnter = true;
    /**
     * Resume times keyed by the activity's hashCode as a string, used to measure each activity's
     * stay.
     */
    public androidx.collection.ArrayMap<String, Long> resumeTimes = new androidx.collection.ArrayMap<>();

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only activities for which isRegistered returns false are passed to ActivityCallback and
        // then to ServiceHost.stop.
        if (!ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(activity)) {
            ((ActivityCallback) ServiceRegistry.getFirstOrNull(ActivityCallback.class)).onActivity(activity);
            ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).stop(activity);
        }
    }

    /**
     * Only queries isRegistered for the activity; no other work happens on this callback.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity);
    }

    @Override // com.ss.android.framework.handler.WeakMessageHandler.MessageListener
    public final void onMessage(Message message) {
        if (message.what == this.leaveMessageWhat) {
            String pageName = (String) message.obj;
            // Both checks are needed: pendingEnter false means an enter was reported and not yet
            // closed, and inBackground true means no resume arrived after the pause.
            if (!this.pendingEnter && this.inBackground) {
                this.pendingEnter = true;
                ConnectionStateNotifier.INSTANCE.updateConnectionState(true, pageName);
                long enterTime = this.resumeTimeMillis;
                this.resumeTimeMillis = 0;
                AppEvents.AppExitEvent appLeaveEvent = new AppEvents.AppExitEvent();
                appLeaveEvent.mExitPage = pageName;
                // Stay time in seconds covers the whole foreground span including the grace delay;
                // for example a resume at 10000 ms and a pause at 25000 ms give a message at 25800
                // ms and 15.8 s.
                appLeaveEvent.mStayTime = ((double) (SystemClock.elapsedRealtime() - enterTime)) / 1000.0d;
                EventReporter.report(ArticleApplication.getInstance(), appLeaveEvent);
                BuzzStatEvents.SwitchToBackground switchToBackground = new BuzzStatEvents.SwitchToBackground(appLeaveEvent.mExitPage, appLeaveEvent.mStayTime);
                EventReporter.report(ArticleApplication.getInstance(), switchToBackground);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (!((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity)) {
            if (activity != null) {
                // Release the subscribers that were registered for this activity.
                String key = activity.toString();
                List<Object> list = ActivitySubscriberRegistry.subscribers.get(key);
                if (list != null) {
                    for (Object subscriber : list) {
                        EventBus.getDefault().unregister(subscriber);
                    }
                }
                ActivitySubscriberRegistry.subscribers.remove(key);
                // The isRegistered check avoids unregistering an activity that never subscribed to
                // the default EventBus.
                if (EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().unregister(activity);
                }
            }
            ((ActivityInterceptor) ServiceRegistry.getFirstOrNull(ActivityInterceptor.class)).onActivityStop(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        if (!((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity)) {
            AppController.getInstance().onActivityPaused(activity);
            this.inBackground = true;
            Message message = this.handler.obtainMessage(this.leaveMessageWhat);
            message.obj = activity != null ? activity.getClass().getSimpleName() : "";
            this.handler.sendMessageDelayed(message, this.leaveDelayMillis);
            if (activity != null) {
                try {
                    String key = String.valueOf(activity.hashCode());
                    Long resumedAt = this.resumeTimes.get(key);
                    // A missing entry reads as 0, which skips the stay report, for example when no
                    // resume was recorded for this activity.
                    long resumeTime = resumedAt != null ? resumedAt.longValue() : 0;
                    String simpleName = activity.getClass().getSimpleName();
                    if (resumeTime > 0) {
                        AppEvents.PageStayEvent pageStayDurationEvent = new AppEvents.PageStayEvent();
                        pageStayDurationEvent.mPage = simpleName;
                        // For example, resumed at 5000 ms and paused at 8500 ms gives a stay of
                        // 3.5 s.
                        pageStayDurationEvent.mStayTime = ((double) (SystemClock.elapsedRealtime() - resumeTime)) / 1000.0d;
                        EventReporter.report(ArticleApplication.getInstance(), pageStayDurationEvent);
                    }
                    // Removing the entry means a second pause without a new resume reports
                    // nothing.
                    this.resumeTimes.remove(key);
                } catch (Exception ignored) {
                }
            }
            try {
                ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).onResume(activity);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        if (!((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).isRegistered(activity)) {
            this.resumeCount++;
            // Cancelling the pending leave message is what turns a quick pause and resume into one
            // continuous foreground span.
            this.handler.removeMessages(this.leaveMessageWhat);
            this.inBackground = false;
            boolean wasPendingEnter = this.pendingEnter;
            this.pendingEnter = false;
            // Only the first resume after start or after a reported exit reports an enter and
            // restarts resumeTimeMillis.
            if (wasPendingEnter) {
                String simpleName = activity != null ? activity.getClass().getSimpleName() : "";
                ConnectionStateNotifier.INSTANCE.updateConnectionState(false, simpleName);
                this.resumeTimeMillis = SystemClock.elapsedRealtime();
                AppEvents.AppEnterEvent appEnterEvent = new AppEvents.AppEnterEvent();
                appEnterEvent.mEnterPage = simpleName;
                EventReporter.report(activity, appEnterEvent);
            }
            if (activity != null) {
                try {
                    this.resumeTimes.put(String.valueOf(activity.hashCode()), Long.valueOf(SystemClock.elapsedRealtime()));
                } catch (Exception ignored) {
                }
            }
            AppController.getInstance().onActivityResumed(activity);
            try {
                ((ServiceHost) ServiceRegistry.getFirstOrNull(ServiceHost.class)).onPause(activity);
            } catch (Exception ignored) {
            }
            if (((UgcGuideStore) ServiceRegistry.getFirstOrNull(UgcGuideStore.class)) != null && AppConfig.isDebugBuild) {
                // The count is read here but not used.
                int count = this.resumeCount;
            }
        }
    }
}
