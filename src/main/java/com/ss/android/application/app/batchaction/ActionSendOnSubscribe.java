/*
 * Runs ActionSender.requestAction for one event when subscribed, emits its BaseResp, then
 * completes. Any exception, including one thrown from the subscriber's onNext, goes to onError
 * instead, and completion is not signalled.
 */
package com.ss.android.application.app.batchaction;

import android.content.Context;

import com.ss.android.utils.network.BaseResp;
import com.ss.android.detailaction.DetailActionEvent;

import rx.Observable;
import rx.Subscriber;

public final class ActionSendOnSubscribe implements Observable.OnSubscribe {
    public final ActionSender actionSender;
    public final Context context;
    public final DetailActionEvent event;
    public final int type;

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            BaseResp<Object> result = actionSender.requestAction(context, event, type);
            // When the subscriber has already unsubscribed, the result is dropped but onCompleted
            // still runs.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
            }
        }
        catch (Exception t) {
            subscriber.onError(t);
            return;
        }
        subscriber.onCompleted();
    }

    public ActionSendOnSubscribe(ActionSender sender, Context context, DetailActionEvent detailActionEvent, int count) {
        actionSender = sender;
        this.context = context;
        event = detailActionEvent;
        // The request type is set to 2 whatever count is passed.
        type = 2;
    }
}
