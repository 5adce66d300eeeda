/*
 * Shows a stored push message again while its delay-show window is still open. executeJob reads
 * the notify config on the network scheduler and emits it only when shouldDelayShow agrees. On the
 * main thread it then passes the message to MessageShowService, flagged as a delayed show.
 * shouldDelayShow also resets PushSettings once the window has passed.
 */
package com.jalnelin.task;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.MessageShowService;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.model.PushRecord;
import com.ss.android.network.threadpool.NetworkThreads;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DelayShowTask {

    public static void executeJob(final Context context) {
        // Nothing is emitted when no show is due; errors go to onError, which ignores them.
        Observable observable = Observable.create((Observable.OnSubscribe<PushRecord>) subscriber -> {
            try {
                PushSettings pushSettings = ServiceRegistry.getFirstOrNull(PushSettings.class);
                PushRecord config = pushSettings.getNotifyConfig();
                if (shouldDelayShow(config)) {
                    subscriber.onNext(config);
                }
                subscriber.onCompleted();
            } catch (Throwable th) {
                subscriber.onError(th);
            }
        }).subscribeOn(NetworkThreads.SCHEDULER).observeOn(AndroidSchedulers.mainThread());

        Subscriber<PushRecord> subscriber = new Subscriber<PushRecord>() {

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable th) {
            }

            @Override
            public final void onNext(PushRecord pushRecord) {
                if (pushRecord == null) return;
                try {
                    PushMessageModel model = pushRecord.model;
                    if (model == null) return;

                    model.disableDragDown = false;
                    // A rule id of 0 is replaced by the message id before showing.
                    if (0 == model.mRuleId) {
                        model.mRuleId = model.id;
                    }

                    NotifyFlags flags = new NotifyFlags();
                    flags.mFromLocalPull = model.isFromLocalPull();
                    // Marks this show as delayed, alongside whether the message came from a local
                    // pull.
                    flags.mFromDelayShow = true;

                    MessageShowService handler = ServiceRegistry.getFirstOrNull(MessageShowService.class);
                    handler.showMessage(context, model, flags);
                } catch (Throwable th) {
                }
            }
        };
        observable.subscribe((Subscriber<? super PushRecord>) subscriber);
    }

    public static boolean shouldDelayShow(PushRecord pushRecord) {
        if (pushRecord == null) return false;
        PushMessageModel model = pushRecord.model;
        // A strategy type of 0 turns delayed showing off for the message.
        if (model == null || model.delayShowStrategyType == 0) {
            return false;
        }
        long messageReceiveTime = pushRecord.messageReceiveTime;
        // Example: received 10 s ago with delayShowTimeout 30 gives 10000 < 30000, so it shows; at
        // 30 s or later PushSettings is reset and false is returned.
        long interval = System.currentTimeMillis() - messageReceiveTime;
        long timeout = TimeUnit.SECONDS.toMillis(model.delayShowTimeout);
        if (interval >= timeout) {
            PushSettings pushSettings = ServiceRegistry.getFirstOrNull(PushSettings.class);
            pushSettings.reset();
            return false;
        }
        return true;
    }
}
