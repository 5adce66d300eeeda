/*
 * Delivers messages on the given looper to a callback held only weakly, so a pending message does
 * not keep the callback's owner alive.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {

    public final WeakReference<HandlerCallback> callbackRef;

    public interface HandlerCallback {
        /**
         * Handle a message delivered to the handler
         */
        void onMessage(Message message);
    }

    public WeakHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        final HandlerCallback callback = callbackRef.get();
        // Once the callback has been collected, or if the message is null, the message is dropped
        // without effect.
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
