/*
 * Turns the single BaseResp from a batch send into one DetailActionCallback.onActionSent call on
 * success or failure; onCompleted does nothing. The reported event is a placeholder with an empty
 * range, action 0, group 5, an empty extra and the current time, so callers learn only the success
 * flag and the permission status.
 */
package com.ss.android.application.app.batchaction;

import com.ss.android.utils.network.BaseResp;
import com.ss.android.detailaction.DetailActionCallback;
import com.ss.android.detailaction.DetailActionEvent;
import com.ss.android.detailaction.SimpleRangeInfo;

import rx.Subscriber;

public final class ActionCallbackSubscriber extends Subscriber {
    public final ActionSender actionSender;
    public final DetailActionCallback callback;

    @Override
    public final void onError(Throwable e) {
        // On failure the permission status is reported as 0.
        if (callback != null) {
            callback.onActionSent(false, new DetailActionEvent(new SimpleRangeInfo(), 0, 5, "", System.currentTimeMillis()), 0);
        }
    }

    @Override
    public final void onNext(Object o) {
        BaseResp resp = (BaseResp) o;
        DetailActionCallback detailActionCallback = callback;
        if (detailActionCallback != null) {
            detailActionCallback.onActionSent(resp.isSuccess(), new DetailActionEvent(new SimpleRangeInfo(), 0, 5, "", System.currentTimeMillis()), resp.getPermissionStatus());
        }
    }

    public ActionCallbackSubscriber(ActionSender sender, DetailActionCallback detailActionCallback) {
        actionSender = sender;
        callback = detailActionCallback;
    }

    @Override
    public final void onCompleted() {
    }
}
