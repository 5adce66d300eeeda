/*
 * Performs one BatchAction request through ActionThread.fetchResult with the sender's application
 * context, emits the BaseResp, then completes. Any exception goes to onError without completing.
 */
package com.ss.android.application.app.batchaction;

import com.ss.android.utils.network.BaseResp;

import rx.Observable;
import rx.Subscriber;

public final class ItemActionOnSubscribe implements Observable.OnSubscribe {
    public final ActionSender actionSender;
    public final BatchAction action;
    public final int count;
    public final int type;

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            // count here carries the action group from dispatchAction.
            BaseResp<Object> result = ActionThread.fetchResult(action, actionSender.appContext, count, type);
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

    public ItemActionOnSubscribe(ActionSender sender, BatchAction action, int count, int requestType) {
        actionSender = sender;
        this.action = action;
        this.count = count;
        // The request type is fixed at 1 regardless of requestType.
        type = 1;
    }
}
