/*
 * Sends a whole list of DetailActionEvent objects in one ActionSender.requestActions call, emits
 * the single BaseResp, then completes. A thrown exception goes to onError, with no completion.
 */
package com.ss.android.application.app.batchaction;

import android.content.Context;

import com.ss.android.utils.network.BaseResp;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class BatchSendOnSubscribe implements Observable.OnSubscribe {
    public final ActionSender actionSender;
    public final Context context;
    public final List list;
    public final int type;

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            BaseResp<Object> result = actionSender.requestActions(context, list, type);
            // An unsubscribed subscriber gets no value but is still completed.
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

    public BatchSendOnSubscribe(ActionSender sender, Context context, List list, int count) {
        actionSender = sender;
        this.context = context;
        this.list = list;
        // The type is fixed at 2 regardless of count.
        type = 2;
    }
}
